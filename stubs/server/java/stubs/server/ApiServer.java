// Stand-in for the app's API server, which can't be had here: a small in-memory server for the endpoints the app posts to (see /work/shared/api-server.md).
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * POST /app/&lt;path&gt; with form fields (url-encoded or multipart) answers
 * {"code":0,"msg":"ok","data":...}, or {"code":N,"msg":...} when a handler throws ApiError.
 * GET /uploads/&lt;name&gt; serves the files uploaded in multipart requests. Everything is held in
 * memory; requests are handled one at a time.
 */
public class ApiServer {

    /** Answers the {@code data} of a reply; throws ApiError for a non-zero code. */
    public interface Handler {
        Object handle(Req q);
    }

    public static class ApiError extends RuntimeException {
        final int code;

        public ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** What a handler answers to be sent as an HTML page instead of a JSON reply. */
    static class Page {
        final String html;

        Page(String html) {
            this.html = html;
        }
    }

    /** A general failure the app toasts (code 1). */
    static ApiError fail(String msg) {
        return new ApiError(1, msg);
    }

    /** One request: its form fields, its uploaded files (by part name) and the session's user. */
    public static class Req {
        final Map<String, String> params = new HashMap<>();
        final Map<String, List<String>> files = new LinkedHashMap<>();
        Users.User user;
        /** Set by a login to open a session: sent back as the SESSION cookie. */
        String newSession;

        public String get(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }

        public int getInt(String key, int def) {
            try {
                return Integer.parseInt(get(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        public boolean flag(String key) {
            return "true".equals(get(key)) || "1".equals(get(key));
        }

        /** The relative paths ("/uploads/x.jpg") of the files sent under this part name. */
        public List<String> files(String name) {
            List<String> list = files.get(name);
            return list == null ? Collections.<String>emptyList() : list;
        }

        /** The caller, or code 2 when no one is logged in. */
        public Users.User login() {
            if (user == null) {
                throw new ApiError(2, "请先登录");
            }
            return user;
        }
    }

    static final Gson GSON = new Gson();

    private final HttpServer http;
    private final Map<String, Handler> routes = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final JsonArray dicts;
    final Users users;
    final Listings listings;

    private ApiServer(int port) throws IOException {
        String data = read(ApiServer.class.getResourceAsStream("/dicts.json"));
        dicts = GSON.fromJson(data, JsonArray.class);
        String version = Integer.toHexString(data.hashCode());
        route("version", q -> version);
        route("sysDict/dicts", q -> dicts);

        users = new Users(this);
        listings = new Listings(this);
        // More endpoints (index, areas, ...) are registered here or in their own class, with route().
        new ShipMap(this);
        new Home(this);
        new ShipSections(this);
        new Profile(this);
        new News(this);
        new Contracts(this);

        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    public static ApiServer start(int port) throws IOException {
        return new ApiServer(port);
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8686);
        System.out.println("API server at " + server.baseUrl());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/app/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The last SMS code sent to this phone, or null. */
    public synchronized String smsCode(String phone) {
        return users.codes.get(phone);
    }

    /** Registers the path's handler and answers the one it replaces, or null. */
    public Handler route(String path, Handler handler) {
        return routes.put(path, handler);
    }

    static void log(String line) {
        System.out.println("[api] " + line);
    }

    /** Keeps an uploaded file and answers the relative path it is served under. */
    String keep(String fileName, byte[] content) {
        int dot = fileName.lastIndexOf('.');
        String name = UUID.randomUUID().toString().replace("-", "").substring(0, 16)
                + (dot >= 0 ? fileName.substring(dot).toLowerCase() : "");
        uploads.put(name, content);
        return "/uploads/" + name;
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] out;
        String type = "application/json;charset=utf-8";
        int status = 200;
        synchronized (this) {
            if (path.startsWith("/uploads/") || path.equals("/app/app.apk")) {
                out = uploads.get(path.substring(path.lastIndexOf('/') + 1));
                type = out == null ? "text/plain" : URLConnection.guessContentTypeFromName(path);
                if (out == null) {
                    status = 404;
                    out = new byte[0];
                }
            } else {
                JsonObject reply = new JsonObject();
                Object data = null;
                Req q = new Req();
                try {
                    parse(ex, q);
                    String name = path.startsWith("/app/") ? path.substring("/app/".length()) : path;
                    log(ex.getRequestMethod() + " " + name + " " + q.params.keySet());
                    Handler handler = routes.get(name);
                    if (handler == null) {
                        throw new ApiError(404, "没有这个接口: " + name);
                    }
                    data = handler.handle(q);
                    reply.addProperty("code", 0);
                    reply.addProperty("msg", "ok");
                    reply.add("data", GSON.toJsonTree(data));
                } catch (ApiError e) {
                    reply.addProperty("code", e.code);
                    reply.addProperty("msg", e.getMessage());
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    reply.addProperty("code", 500);
                    reply.addProperty("msg", "服务器错误: " + e);
                }
                if (q.newSession != null) {
                    ex.getResponseHeaders().add("Set-Cookie", "SESSION=" + q.newSession + "; Path=/");
                }
                out = (data instanceof Page ? ((Page) data).html : reply.toString()).getBytes(StandardCharsets.UTF_8);
                type = data instanceof Page ? "text/html;charset=utf-8" : type;
            }
        }
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private void parse(HttpExchange ex, Req q) throws IOException {
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        if (cookie != null) {
            for (String c : cookie.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("SESSION")) {
                    q.user = users.bySession(kv[1]);
                }
            }
        }
        byte[] body = readBytes(ex.getRequestBody());
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType == null ? "" : contentType);
        if (boundary.find()) {
            multipart(body, boundary.group(1), q);
        } else {
            form(new String(body, StandardCharsets.UTF_8), q);
        }
        if (ex.getRequestURI().getRawQuery() != null) {
            form(ex.getRequestURI().getRawQuery(), q);
        }
    }

    private static void form(String text, Req q) throws IOException {
        for (String pair : text.split("&")) {
            if (!pair.isEmpty()) {
                String[] kv = pair.split("=", 2);
                q.params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
    }

    private void multipart(byte[] body, String boundary, Req q) {
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, sep, 0);
        while (pos >= 0) {
            int start = pos + sep.length + 2; // past the boundary and its CRLF ("--" ends the body)
            int next = indexOf(body, sep, start);
            int headEnd = next < 0 ? -1 : indexOf(body, blank, start);
            if (headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + blank.length, next - 2);
            String name = attribute(head, "name");
            String fileName = attribute(head, "filename");
            if (fileName == null) {
                q.params.put(name, new String(content, StandardCharsets.UTF_8));
            } else if (content.length > 0) {
                q.files.computeIfAbsent(name, k -> new ArrayList<>()).add(keep(fileName, content));
            }
            pos = next;
        }
    }

    private static String attribute(String head, String key) {
        Matcher m = Pattern.compile("\\b" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            return new String(readBytes(stream), StandardCharsets.UTF_8);
        }
    }
}
