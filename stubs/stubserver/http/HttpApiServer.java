package stubserver.http;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's HTTP API (not the real service): a small JDK HTTP server on
 * 127.0.0.1:9080 whose routes are registered by AppRoutes (app endpoints), ScreenRoutes (screens)
 * and ImRoutes (IM module, under /api). Replies are JSON with a "status"; state is kept in memory
 * by the route classes.
 */
public class HttpApiServer {

    public static final int PORT = 9080;
    public static final String BASE = "http://127.0.0.1:" + PORT + "/";

    /** Answers one request: a Map/List/JsonElement (sent as JSON), a String, or byte[] (sent as is). */
    public interface Handler {
        Object handle(Request req) throws Exception;
    }

    /** A request: query, form, JSON and multipart values are all merged into params. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<String, String>();
        public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
        public byte[] body = new byte[0];
        /** The caller's address. */
        public String remoteAddress = "";

        Request(String method, String path) {
            this.method = method;
            this.path = path;
        }

        public String param(String key) {
            return params.get(key);
        }

        public String param(String key, String def) {
            String v = params.get(key);
            return v == null ? def : v;
        }

        public int intParam(String key, int def) {
            try {
                return Integer.parseInt(params.get(key).trim());
            } catch (RuntimeException e) {
                return def;
            }
        }
    }

    private static HttpApiServer sInstance;

    private final Map<String, Handler> routes = new ConcurrentHashMap<String, Handler>();
    private final Map<String, Handler> prefixes = new ConcurrentHashMap<String, Handler>();
    private final Gson gson = new Gson();
    private HttpServer server;

    public static synchronized HttpApiServer start() throws IOException {
        if (sInstance == null) {
            HttpApiServer s = new HttpApiServer();
            AppRoutes.register(s);
            ScreenRoutes.register(s);
            ImRoutes.register(s);
            s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 50);
            s.server.createContext("/", s::serve);
            s.server.setExecutor(Executors.newCachedThreadPool());
            s.server.start();
            sInstance = s;
        }
        return sInstance;
    }

    /** Registers an exact path, without the leading "/", e.g. "api/room/enter". */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** Registers every path starting with prefix (the longest registered prefix wins). */
    public void prefix(String prefix, Handler handler) {
        prefixes.put(prefix, handler);
    }

    public static Map<String, Object> ok() {
        return status(0);
    }

    public static Map<String, Object> status(int status) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("status", status);
        return m;
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        while (path.startsWith("/")) path = path.substring(1);
        path = path.replace("//", "/");
        Request req = new Request(ex.getRequestMethod(), path);
        req.remoteAddress = ex.getRemoteAddress().getAddress().getHostAddress();
        parseQuery(ex.getRequestURI().getRawQuery(), req.params);
        req.body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        parseBody(type == null ? "" : type, req);
        Handler h = routes.get(path);
        if (h == null) {
            String best = null;
            for (String p : prefixes.keySet()) {
                if (path.startsWith(p) && (best == null || p.length() > best.length())) best = p;
            }
            if (best != null) h = prefixes.get(best);
        }
        byte[] out;
        String contentType = "application/json; charset=utf-8";
        int code = 200;
        try {
            Object result = h == null ? null : h.handle(req);
            if (h == null) {
                code = 404;
                out = gson.toJson(status(404)).getBytes(StandardCharsets.UTF_8);
            } else if (result instanceof byte[]) {
                out = (byte[]) result;
                contentType = "application/octet-stream";
            } else if (result instanceof String) {
                out = ((String) result).getBytes(StandardCharsets.UTF_8);
                if (((String) result).startsWith("<!DOCTYPE html")) contentType = "text/html; charset=utf-8";
            } else {
                out = gson.toJson(result).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            code = 500;
            out = gson.toJson(status(500)).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parseQuery(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (Exception e) {
                into.put(k, v);
            }
        }
    }

    private static void parseBody(String type, Request req) {
        if (req.body.length == 0) return;
        String text = new String(req.body, StandardCharsets.UTF_8);
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseQuery(text, req.params);
        } else if (type.startsWith("multipart/form-data")) {
            parseMultipart(type, req);
        } else if (text.trim().startsWith("{")) {
            try {
                JsonObject o = JsonParser.parseString(text).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                    req.params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                }
            } catch (RuntimeException e) {
                // not JSON: the handler may read the body itself
            }
        } else if (text.contains("=")) {
            parseQuery(text, req.params);
        }
    }

    private static void parseMultipart(String type, Request req) {
        int b = type.indexOf("boundary=");
        if (b < 0) return;
        String boundary = "--" + type.substring(b + 9).replace("\"", "").trim();
        byte[] data = req.body;
        byte[] sep = boundary.getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(data, sep, 0);
        while (pos >= 0) {
            int start = pos + sep.length;
            if (start + 2 > data.length || (data[start] == '-' && data[start + 1] == '-')) break;
            int headEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(data, sep, start);
            if (headEnd < 0 || next < 0) break;
            String head = new String(data, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(data, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = between(head, "name=\"", "\"");
            if (name != null) {
                if (head.contains("filename=")) {
                    req.files.put(name, content);
                    req.params.put(name + ".filename", between(head, "filename=\"", "\""));
                } else {
                    req.params.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String between(String s, String a, String b) {
        int i = s.indexOf(a);
        if (i < 0) return null;
        int j = s.indexOf(b, i + a.length());
        return j < 0 ? null : s.substring(i + a.length(), j);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
