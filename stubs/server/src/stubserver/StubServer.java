/*
 * Stand-in for the app's backend, which can't be had here: a plain JDK HTTP server on 127.0.0.1
 * that answers the API paths the app calls. Each area's routes sit in a file of their own
 * (CoreRoutes, SchoolRoutes, ...); the data lives in Store, seeded from stubs/server/data.
 * A request's path is the API constant's path, "api/" + the constant's name (see constants/API);
 * its params come from the query string, a form body or a JSON body. Every reply has the shape the
 * app's Result reads: {status, message, friendlyMessage, data}.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;

public final class StubServer {
    /** The setting that the app reads for F.domain's default, and that gives this server its port. */
    public static final String SETTINGS = "src/main/assets/settings.properties";

    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** A handler for a path that is not an API call (file upload and download). */
    public interface RawHandler {
        void handle(HttpExchange exchange, Req req) throws Exception;
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public final Store store = new Store();
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final Map<String, RawHandler> rawRoutes = new LinkedHashMap<>();
    private HttpServer http;
    private String baseUrl;

    private static StubServer running;

    /** Starts the server once per JVM, on the port of the settings file, and returns it. */
    public static synchronized StubServer startDefault() throws IOException {
        if (running == null) {
            running = new StubServer();
            running.start(URI.create(domain()).getPort());
        }
        return running;
    }

    public static String domain() throws IOException {
        Properties p = new Properties();
        try (InputStream in = Files.newInputStream(Paths.get(SETTINGS))) {
            p.load(in);
        }
        return p.getProperty("server.domain");
    }

    public void start(int port) throws IOException {
        LearningRoutes.register(this);
        CoreRoutes.register(this);
        UploadRoutes.register(this);
        RepairRoutes.register(this);
        MallRoutes.register(this);
        SchoolRoutes.register(this);
        CommunityRoutes.register(this);
        TransportRoutes.register(this);
        VideoRoutes.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
    }

    public String baseUrl() {
        return baseUrl;
    }

    /** Registers the handler of one API constant, by the constant's name. */
    public void route(String apiName, Handler handler) {
        routes.put(apiName, handler);
    }

    /** Registers a handler for every path that starts with the prefix (no leading slash). */
    public void rawRoute(String prefix, RawHandler handler) {
        rawRoutes.put(prefix, handler);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        try {
            Req req = new Req(this, ex, readAll(ex.getRequestBody()));
            for (Map.Entry<String, RawHandler> e : rawRoutes.entrySet()) {
                if (path.startsWith(e.getKey())) {
                    e.getValue().handle(ex, req);
                    return;
                }
            }
            String name = path.startsWith("api/") ? path.substring(4) : path;
            Handler h = routes.get(name);
            Object reply;
            if (h == null) {
                reply = Reply.fail(404, "没有这个接口：" + name);
            } else {
                try {
                    reply = h.handle(req);
                } catch (Reply.Refused r) {
                    reply = Reply.fail(r.status, r.getMessage());
                }
            }
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    static Map<String, Object> parseQuery(String q, Map<String, Object> into) {
        if (q == null || q.isEmpty()) {
            return into;
        }
        for (String pair : q.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
            String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8);
            into.put(k, v);
        }
        return into;
    }

    /** Runs the server alone: java stubserver.StubServer (from the project's folder). */
    public static void main(String[] args) throws Exception {
        StubServer s = startDefault();
        System.out.println("stand-in server at " + s.baseUrl());
    }

    static Path dataDir() {
        return Paths.get("stubs/server/data");
    }
}
