/* In-memory data of the backend stand-in, seeded from the JSON files of stubs/server/data. */
package stubserver;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class Store {
    /** Tables by name: each a list of rows (JSON objects). Every data file is an object of tables. */
    private final Map<String, List<Map<String, Object>>> tables = new ConcurrentHashMap<>();
    private final Map<String, Long> tokens = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong(100000);
    private final SecureRandom random = new SecureRandom();

    Store() {
        reset();
    }

    /** Drops every change and reads the seed data again. */
    public synchronized void reset() {
        tables.clear();
        tokens.clear();
        smsCodes.clear();
        files.clear();
        try (DirectoryStream<Path> dir = Files.newDirectoryStream(StubServer.dataDir(), "*.json")) {
            for (Path p : dir) {
                try (Reader r = Files.newBufferedReader(p, StandardCharsets.UTF_8)) {
                    Map<String, List<Map<String, Object>>> m = StubServer.GSON.fromJson(r,
                            new TypeToken<Map<String, List<Map<String, Object>>>>() {}.getType());
                    for (Map.Entry<String, List<Map<String, Object>>> e : m.entrySet()) {
                        table(e.getKey()).addAll(e.getValue());
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> java.util.Collections.synchronizedList(new ArrayList<>()));
    }

    /** Rows of the table whose field equals the value (compared as text, so 5 matches "5" and 5.0). */
    public List<Map<String, Object>> where(String table, String field, Object value) {
        List<Map<String, Object>> out = new ArrayList<>();
        synchronized (table(table)) {
            for (Map<String, Object> row : table(table)) {
                if (same(row.get(field), value)) {
                    out.add(row);
                }
            }
        }
        return out;
    }

    public Map<String, Object> find(String table, String field, Object value) {
        List<Map<String, Object>> rows = where(table, field, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Adds a row; the idField gets a fresh id when the row has none. */
    public Map<String, Object> insert(String table, String idField, Map<String, Object> row) {
        Map<String, Object> copy = new LinkedHashMap<>(row);
        if (idField != null && copy.get(idField) == null) {
            copy.put(idField, nextId());
        }
        table(table).add(copy);
        return copy;
    }

    public long nextId() {
        return ids.incrementAndGet();
    }

    public static boolean same(Object a, Object b) {
        return a != null && b != null && text(a).equals(text(b));
    }

    static String text(Object v) {
        if (v instanceof Double && ((Double) v) == Math.rint((Double) v)) {
            return String.valueOf(((Double) v).longValue());
        }
        return String.valueOf(v);
    }

    // --- sessions -------------------------------------------------------------------------------

    public String newToken(Map<String, Object> user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, Long.parseLong(text(user.get("userId"))));
        return token;
    }

    public void dropToken(String token) {
        if (token != null) {
            tokens.remove(token);
        }
    }

    public Map<String, Object> userByToken(String token) {
        Long id = token == null ? null : tokens.get(token);
        return id == null ? null : find("users", "userId", id);
    }

    // --- SMS codes: made per phone number, read by a test as a user reads the message ------------

    public String issueSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(phone, code);
        return code;
    }

    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** True once for the phone's current code; a used or wrong code fails. */
    public boolean useSmsCode(String phone, String code) {
        return code != null && smsCodes.remove(phone, code);
    }

    // --- uploaded files -------------------------------------------------------------------------

    public String putFile(byte[] data) {
        String id = String.valueOf(nextId());
        files.put(id, data);
        return id;
    }

    public byte[] file(String id) {
        return files.get(id);
    }
}
