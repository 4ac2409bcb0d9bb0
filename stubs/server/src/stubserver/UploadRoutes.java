/*
 * Uploads of the backend stand-in: the Alibaba OSS object store that the app's OSS client puts
 * photos to (the real OSS can't be had), the app's plain file upload (api/v2/File/Upload), and the
 * serving back of both, so uploads land and their URLs resolve.
 *
 * OSS: the settings file names the endpoint and bucket that upload notices (UPLOAD_NOTIFY) should
 * hand the app: ossEndpoint(), ossBucket(), newObjectKey(name) and objectUrl(key). The endpoint is
 * this server under a host name: the OSS SDK sends a request for a host that is neither OSS's own
 * nor an IP address to http://HOST:PORT/KEY (as for a domain bound to one bucket), while an IP
 * address would need a Host-header setting that the app never makes. Object keys start with
 * "oss/", so they land on the route "oss/" here. A PUT must carry the signature that ALI_OSS_SIGN
 * makes (RepairRoutes.ossSign) over OSS's string to sign (resource /BUCKET/KEY); the object is kept
 * in the store (table ossObjects) and a GET of the same path serves it back.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import javax.imageio.ImageIO;

final class UploadRoutes {
    private UploadRoutes() {}

    static void register(StubServer s) {
        s.rawRoute("oss/", UploadRoutes::oss);
        s.rawRoute("api/v2/File/Upload", UploadRoutes::fileUpload);
        s.rawRoute("files/", (ex, req) -> {
            String id = ex.getRequestURI().getPath().replaceFirst(".*/files/", "");
            Map<String, Object> row = req.store.find("fileUploads", "fileId", id);
            byte[] data = req.store.file(id);
            if (row == null || data == null) {
                StubServer.send(ex, 404, "text/plain", new byte[0]);
                return;
            }
            StubServer.send(ex, 200, Store.text(row.get("contentType")), data);
        });
    }

    // --- settings -------------------------------------------------------------------------------

    private static String setting(String key) {
        Properties p = new Properties();
        try (InputStream in = Files.newInputStream(Paths.get(StubServer.SETTINGS))) {
            p.load(new java.io.InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        String v = p.getProperty(key);
        if (v == null) {
            throw new IllegalStateException(StubServer.SETTINGS + " has no " + key);
        }
        return v.trim();
    }

    /** The OSS endpoint to hand the app (setting oss.endpoint). */
    static String ossEndpoint() {
        return setting("oss.endpoint");
    }

    /** The OSS bucket to hand the app (setting oss.bucket). */
    static String ossBucket() {
        return setting("oss.bucket");
    }

    /** A fresh object key for a file to put (under "oss/", the route of the stand-in's OSS). */
    static String newObjectKey(Store store, String fileName) {
        return "oss/" + store.nextId() + "/" + fileName;
    }

    /** Where an object put to the stand-in's OSS is served from. */
    static String objectUrl(String objectKey) {
        return ossEndpoint().replaceFirst("/*$", "") + "/" + objectKey;
    }

    // --- OSS --------------------------------------------------------------------------------------

    private static void oss(HttpExchange ex, Req req) throws IOException {
        String key = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        String method = ex.getRequestMethod();
        if ("GET".equals(method)) {
            Map<String, Object> row = req.store.find("ossObjects", "objectKey", key);
            if (row == null) {
                ossError(ex, 404, "NoSuchKey", "The specified key does not exist.");
                return;
            }
            StubServer.send(ex, 200, Store.text(row.get("contentType")), req.store.file(Store.text(row.get("fileId"))));
            return;
        }
        if (!"PUT".equals(method)) {
            ossError(ex, 405, "MethodNotAllowed", "The specified method is not allowed against this resource.");
            return;
        }
        String auth = req.header("Authorization");
        String expected = RepairRoutes.ossSign(stringToSign(ex, method, "/" + ossBucket() + "/" + key));
        if (auth == null || !auth.equals(expected)) {
            ossError(ex, 403, "SignatureDoesNotMatch", "The request signature we calculated does not match the signature you provided.");
            return;
        }
        String type = req.header("Content-Type");
        if (type == null || type.isEmpty()) {
            type = "application/octet-stream";
        }
        String fileId = req.store.putFile(req.body);
        req.store.table("ossObjects").removeIf(r -> Store.same(r.get("objectKey"), key));
        req.store.insert("ossObjects", null, Reply.map("objectKey", key, "fileId", fileId, "contentType", type));
        ex.getResponseHeaders().set("ETag", "\"" + md5Hex(req.body) + "\"");
        ex.getResponseHeaders().set("x-oss-request-id", "standin-" + fileId);
        StubServer.send(ex, 200, "application/xml", new byte[0]);
    }

    /** OSS's string to sign: verb, Content-MD5, Content-Type, Date, the x-oss- headers, resource. */
    private static String stringToSign(HttpExchange ex, String verb, String resource) {
        StringBuilder sb = new StringBuilder();
        sb.append(verb).append('\n');
        sb.append(nullToEmpty(ex.getRequestHeaders().getFirst("Content-MD5"))).append('\n');
        sb.append(nullToEmpty(ex.getRequestHeaders().getFirst("Content-Type"))).append('\n');
        sb.append(nullToEmpty(ex.getRequestHeaders().getFirst("Date"))).append('\n');
        List<String> oss = new ArrayList<>();
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            String name = h.getKey().toLowerCase(Locale.ROOT);
            if (name.startsWith("x-oss-")) {
                oss.add(name + ":" + h.getValue().get(0).trim());
            }
        }
        Collections.sort(oss);
        for (String h : oss) {
            sb.append(h).append('\n');
        }
        return sb.append(resource).toString();
    }

    private static void ossError(HttpExchange ex, int code, String errorCode, String message) throws IOException {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + errorCode + "</Code><Message>"
                + message + "</Message><RequestId>standin</RequestId><HostId>127.0.0.1</HostId></Error>";
        ex.getResponseHeaders().set("x-oss-request-id", "standin");
        StubServer.send(ex, code, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
    }

    // --- the app's plain file upload ----------------------------------------------------------------

    /**
     * POST api/v2/File/Upload: a multipart form whose part "mPhoto" is the file. The reply's data
     * gives its fileUploadId and the url it is served from (files/ID).
     */
    private static void fileUpload(HttpExchange ex, Req req) throws IOException {
        Object reply;
        String type = String.valueOf(req.header("Content-Type"));
        Part part = null;
        if ("POST".equals(ex.getRequestMethod()) && type.startsWith("multipart/form-data")) {
            part = multipartPart(req.body, type, "mPhoto");
        }
        if (part == null || part.data.length == 0) {
            reply = Reply.fail(100000, "请选择要上传的文件");
        } else {
            Map<String, Object> row = storePart(req, part);
            reply = Reply.ok(Reply.map("fileUploadId", row.get("fileUploadId"),
                    "url", req.server.baseUrl() + "files/" + row.get("fileId")));
        }
        StubServer.send(ex, 200, "application/json; charset=utf-8", StubServer.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    /** Keeps an uploaded part as a file and a fileUploads row (fileId, fileName, contentType, image size); returns the row. */
    static Map<String, Object> storePart(Req req, Part part) throws IOException {
        String fileId = req.store.putFile(part.data);
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(part.data));
        String contentType = part.contentType != null ? part.contentType
                : URLConnection.guessContentTypeFromName(part.fileName);
        return req.store.insert("fileUploads", "fileUploadId", Reply.map(
                "fileId", fileId, "fileName", part.fileName,
                "contentType", contentType == null ? "application/octet-stream" : contentType,
                "imgWidth", image == null ? 0 : image.getWidth(), "imgHeight", image == null ? 0 : image.getHeight()));
    }

    static final class Part {
        String fileName;
        String contentType;
        byte[] data;
    }

    /** The named part of a multipart/form-data body, or null. */
    static Part multipartPart(byte[] body, String contentType, String name) {
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            return null;
        }
        String boundary = contentType.substring(b + 9).replace("\"", "").split(";")[0].trim();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int headStart = pos + delimiter.length + 2; // past the boundary line's CRLF
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            int next = indexOf(body, delimiter, headStart);
            if (headEnd < 0 || next < 0) {
                return null;
            }
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            if (head.contains("name=\"" + name + "\"")) {
                Part p = new Part();
                p.fileName = headerParam(head, "filename");
                for (String line : head.split("\r\n")) {
                    if (line.toLowerCase(Locale.ROOT).startsWith("content-type:")) {
                        p.contentType = line.substring(13).trim();
                    }
                }
                int dataStart = headEnd + 4;
                int dataEnd = next - 2; // the CRLF before the next boundary
                p.data = java.util.Arrays.copyOfRange(body, dataStart, Math.max(dataStart, dataEnd));
                return p;
            }
            pos = next;
        }
        return null;
    }

    private static String headerParam(String head, String param) {
        int i = head.indexOf(param + "=\"");
        if (i < 0) {
            return "";
        }
        int start = i + param.length() + 2;
        return head.substring(start, head.indexOf('"', start));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    private static String md5Hex(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02X", x));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
