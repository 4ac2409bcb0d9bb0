/* One request to the backend stand-in: its params (query, form or JSON body merged) and caller. */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Req {
    public final StubServer server;
    public final Store store;
    public final HttpExchange exchange;
    public final byte[] body;
    public final Map<String, Object> params = new LinkedHashMap<>();

    Req(StubServer server, HttpExchange ex, byte[] body) {
        this.server = server;
        this.store = server.store;
        this.exchange = ex;
        this.body = body;
        StubServer.parseQuery(ex.getRequestURI().getRawQuery(), params);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (type.contains("json") || text.startsWith("{")) {
            if (text.startsWith("{")) {
                JsonElement json = JsonParser.parseString(text);
                Map<String, Object> m = StubServer.GSON.fromJson(json, new TypeToken<Map<String, Object>>() {}.getType());
                params.putAll(m);
            }
        } else if (type.contains("x-www-form-urlencoded")) {
            StubServer.parseQuery(text, params);
        }
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    public boolean has(String key) {
        Object v = params.get(key);
        return v != null && !String.valueOf(v).isEmpty();
    }

    /** The param as text ("" when absent). Numbers sent in JSON come back without a ".0". */
    public String str(String key) {
        Object v = params.get(key);
        if (v == null) {
            return "";
        }
        if (v instanceof Double && ((Double) v) == Math.rint((Double) v)) {
            return String.valueOf(((Double) v).longValue());
        }
        return String.valueOf(v);
    }

    /** The param, refused with the message when absent or empty. */
    public String required(String key, String message) {
        if (!has(key)) {
            throw new Reply.Refused(message);
        }
        return str(key);
    }

    public long lng(String key, long def) {
        try {
            return has(key) ? (long) Double.parseDouble(str(key)) : def;
        } catch (NumberFormatException e) {
            throw new Reply.Refused("参数" + key + "不正确");
        }
    }

    public int integer(String key, int def) {
        return (int) lng(key, def);
    }

    public boolean bool(String key) {
        return Boolean.parseBoolean(str(key));
    }

    @SuppressWarnings("unchecked")
    public List<Object> list(String key) {
        Object v = params.get(key);
        if (v instanceof List) {
            return (List<Object>) v;
        }
        if (v instanceof String && ((String) v).startsWith("[")) {
            return StubServer.GSON.fromJson((String) v, List.class);
        }
        return new java.util.ArrayList<>();
    }

    /** The signed-in user of the AuthToken header, or null for a guest. */
    public Map<String, Object> user() {
        return store.userByToken(header("AuthToken"));
    }

    /** The signed-in user; a guest or a stale token is refused as TOKEN_INVALID. */
    public Map<String, Object> requireUser() {
        Map<String, Object> u = user();
        if (u == null) {
            throw new Reply.Refused(Reply.TOKEN_INVALID, "您所提供的AuthToken无效！");
        }
        return u;
    }

    /** Page of a list by the page (1-based) and countPerPage (or takeCount) params. */
    public <T> List<T> page(List<T> all) {
        int per = integer("countPerPage", integer("takeCount", 10));
        int page = Math.max(1, integer("page", integer("pageIndex", 1)));
        int from = Math.min(all.size(), (page - 1) * per);
        return all.subList(from, Math.min(all.size(), from + per));
    }
}
