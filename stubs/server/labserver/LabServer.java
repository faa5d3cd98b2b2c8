/*
 * Stand-in for the lab's REST server, which can't be had here: a small working replacement that answers
 * the paths ApiData/ApiService names, with state kept in memory and seeded from stubs/server/data.json.
 * Start: see README. Tests start it in-process with LabServer.start(LabServer.PORT).
 */
package labserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class LabServer {
    /** The port of the app's base_url setting (src/main/res/values/strings.xml). */
    public static final int PORT = 8731;

    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** One request: query, form and multipart fields by key; uploaded files as the URLs they are served at. */
    public static class Req {
        public final Map<String, String> fields = new HashMap<>();
        public final Map<String, List<String>> files = new HashMap<>();

        public String get(String key) {
            return fields.get(key);
        }

        public String get(String key, String fallback) {
            String v = fields.get(key);
            return v == null ? fallback : v;
        }

        /** The last file sent under the key, or null. */
        public String file(String key) {
            List<String> all = files.get(key);
            return all == null ? null : all.get(all.size() - 1);
        }

        /** Every file sent under the key, in the order sent. */
        public List<String> files(String key) {
            return files.getOrDefault(key, List.of());
        }
    }

    private final HttpServer http;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final Map<String, List<Map<String, Object>>> tables = new ConcurrentHashMap<>();
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    /** The last OTP made for each key (employee code, handover or deposit): no SMS can be sent here. */
    public final Map<String, String> otps = new ConcurrentHashMap<>();
    private final AtomicInteger active = new AtomicInteger();
    private volatile long lastAnswered;
    private final SecureRandom random = new SecureRandom();
    private final Gson gson = new GsonBuilder().serializeNulls().create();

    public static void main(String[] args) throws IOException {
        LabServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
        System.out.println("Lab server replacement on http://localhost:" + s.port() + "/");
    }

    public static LabServer start(int port) throws IOException {
        LabServer s = new LabServer(port);
        s.http.start();
        return s;
    }

    private LabServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        load(dataFile());
        StaffApi.register(this);
        HomeVisitApi.register(this);
        TaskApi.register(this);
        SalesApi.register(this);
    }

    private static Path dataFile() {
        Path p = Paths.get("stubs/server/data.json");
        return Files.exists(p) ? p : Paths.get(System.getProperty("labserver.data", "data.json"));
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** True when no request is being answered and none has been for the given time. */
    public boolean quiet(long millis) {
        return active.get() == 0 && System.currentTimeMillis() - lastAnswered >= millis;
    }

    public void stop() {
        http.stop(0);
    }

    public void route(String path, Handler h) {
        routes.put(path, h);
    }

    /** The mutable rows of a table (seeded from data.json; created empty when unknown). */
    public List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The first row of table whose key, as text, equals value; null when none. */
    public Map<String, Object> find(String table, String key, Object value) {
        for (Map<String, Object> row : table(table)) {
            if (value != null && String.valueOf(row.get(key)).equals(String.valueOf(value))) return row;
        }
        return null;
    }

    /** One more than the largest numeric key in the table, as text. */
    public String nextId(String table, String key) {
        long max = 0;
        for (Map<String, Object> row : table(table)) {
            try {
                max = Math.max(max, Long.parseLong(String.valueOf(row.get(key))));
            } catch (NumberFormatException ignored) {
            }
        }
        return String.valueOf(max + 1);
    }

    /** The employee whose emp_id and access_token the request carries; null when they do not match. */
    public Map<String, Object> employee(Req r) {
        Map<String, Object> e = find("employees", "emp_id", r.get("emp_id"));
        Object token = e == null ? null : e.get("access_token");
        return token != null && token.equals(r.get("access_token")) ? e : null;
    }

    /** A new random 4-digit OTP for key, printed on the console since no SMS can be sent. */
    public String newOtp(String key) {
        String otp = String.format("%04d", random.nextInt(10000));
        otps.put(key, otp);
        System.out.println("OTP for " + key + ": " + otp);
        return otp;
    }

    public String token() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    public static Map<String, Object> ok(Object data) {
        Map<String, Object> m = answer(1, "Success");
        if (data != null) m.put("data", data);
        return m;
    }

    public static Map<String, Object> refuse(String message) {
        return answer(0, message);
    }

    public static Map<String, Object> expired() {
        return answer(2, "Token does not match");
    }

    public static Map<String, Object> answer(int status, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        m.put("message", message);
        return m;
    }

    private void serve(HttpExchange ex) throws IOException {
        active.incrementAndGet();
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            if (path.startsWith("files/")) {
                byte[] b = uploads.get(path.substring(6));
                send(ex, b == null ? 404 : 200, b == null ? new byte[0] : b, "application/octet-stream");
                return;
            }
            Handler h = routes.get(path);
            if (h == null) {
                send(ex, 404, "{\"status\":0,\"message\":\"Not found\"}".getBytes(StandardCharsets.UTF_8), "application/json");
                return;
            }
            Req r = new Req();
            parseQuery(ex.getRequestURI().getRawQuery(), r.fields);
            byte[] body = readAll(ex.getRequestBody());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), r, ex);
            } else {
                parseQuery(new String(body, StandardCharsets.UTF_8), r.fields);
            }
            Object out;
            synchronized (this) {
                out = h.handle(r);
            }
            send(ex, 200, gson.toJson(out).getBytes(StandardCharsets.UTF_8), "application/json");
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, ("{\"status\":0,\"message\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8), "application/json");
        } finally {
            lastAnswered = System.currentTimeMillis();
            active.decrementAndGet();
        }
    }

    private static void send(HttpExchange ex, int code, byte[] b, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(b);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream i = in) {
            return i.readAllBytes();
        }
    }

    private static void parseQuery(String q, Map<String, String> into) {
        if (q == null || q.isEmpty()) return;
        for (String pair : q.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private void parseMultipart(byte[] body, String boundary, Req r, HttpExchange ex) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) continue;
            String head = part.substring(0, headEnd);
            String value = part.substring(headEnd + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            String name = attr(head, "name");
            String filename = attr(head, "filename");
            if (name == null) continue;
            if (filename != null) {
                String stored = uploads.size() + 1 + "_" + filename.replaceAll("[^A-Za-z0-9._-]", "_");
                uploads.put(stored, value.getBytes(StandardCharsets.ISO_8859_1));
                r.files.computeIfAbsent(name, k -> new ArrayList<>()).add("http://localhost:" + port() + "/files/" + stored);
            } else {
                r.fields.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String attr(String head, String key) {
        int i = head.indexOf(key + "=\"");
        if (i < 0) return null;
        int start = i + key.length() + 2;
        return head.substring(start, head.indexOf('"', start));
    }

    private void load(Path file) throws IOException {
        if (!Files.exists(file)) return;
        try (Reader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            JsonObject root = JsonParser.parseReader(in).getAsJsonObject();
            for (Map.Entry<String, JsonElement> t : root.entrySet()) {
                List<Map<String, Object>> rows = table(t.getKey());
                for (JsonElement row : t.getValue().getAsJsonArray()) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    for (Map.Entry<String, JsonElement> f : row.getAsJsonObject().entrySet()) {
                        m.put(f.getKey(), plain(f.getValue()));
                    }
                    rows.add(m);
                }
            }
        }
    }

    /** Json to plain Java values, whole numbers as Integer so that they answer as 1, not 1.0. */
    private static Object plain(JsonElement e) {
        if (e.isJsonNull()) return null;
        if (e.isJsonArray()) {
            List<Object> l = new ArrayList<>();
            for (JsonElement x : (JsonArray) e) l.add(plain(x));
            return l;
        }
        if (e.isJsonObject()) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) m.put(f.getKey(), plain(f.getValue()));
            return m;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) return p.getAsBoolean();
        if (p.isNumber()) {
            double d = p.getAsDouble();
            return d == Math.rint(d) && Math.abs(d) < Integer.MAX_VALUE ? (Object) (int) d : d;
        }
        return p.getAsString();
    }
}
