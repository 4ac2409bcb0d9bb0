/* Reply shapes of the backend stand-in (see StubServer). */
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Reply {
    public static final int OK = 0;
    /** ResponseCode.ERROR_101007: the auth token is invalid. */
    public static final int TOKEN_INVALID = 101007;

    private Reply() {}

    public static Map<String, Object> ok(Object data) {
        return ok(data, "成功");
    }

    public static Map<String, Object> ok(Object data, String friendlyMessage) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", OK);
        m.put("message", "OK");
        m.put("friendlyMessage", friendlyMessage);
        m.put("data", data);
        return m;
    }

    public static Map<String, Object> fail(int status, String friendlyMessage) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        m.put("message", friendlyMessage);
        m.put("friendlyMessage", friendlyMessage);
        m.put("data", null);
        return m;
    }

    /** Thrown by a handler to refuse a request; the server turns it into fail(status, message). */
    public static final class Refused extends RuntimeException {
        final int status;

        public Refused(int status, String message) {
            super(message);
            this.status = status;
        }

        public Refused(String message) {
            this(100000, message);
        }
    }

    /** A small map builder for reply data: Reply.map("a", 1, "b", "x"). */
    public static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }
}
