// Stand-in for the app's backend, the HTTP API of network/IRequest.kt under api/app/: a small
// HTTP server on loopback holding its data in memory, seeded from seed.json beside this file.
// Every reply is the app's envelope {"code":200,"msg":"…","data":…} (network/ApiResponse.kt),
// computed from the state and the request; 401 when a login is needed and the App-Token header
// is missing or unknown, other codes with a message for refusals. It settles no payment: a paid
// order or course right only ever comes from a test's own call (grantRight).
// The endpoints live in the *Api classes registered in the constructor, each a path -> handler
// lambda; MineApi holds the test-only calls that settle balance, recharges and VIP orders.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {

    /** Answers one endpoint: returns the reply's data, or throws a Refusal. */
    public interface Handler {
        Object handle(Call call);
    }

    /** A refused request: its code and message go into the envelope. */
    public static class Refusal extends RuntimeException {
        final int code;

        public Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }

        public Refusal(String msg) {
            this(500, msg);
        }
    }

    /** An uploaded file part. */
    public static class Part {
        public final String filename;
        public final byte[] bytes;

        Part(String filename, byte[] bytes) {
            this.filename = filename;
            this.bytes = bytes;
        }
    }

    /** One request as the handlers see it: query, form and multipart fields in one map. */
    public static class Call {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, Part> files = new LinkedHashMap<>();
        /** The logged-in user, or null. */
        public JsonObject user;
        /** The reply's msg on success. */
        public String msg = "成功";

        Call(String method, String path) {
            this.method = method;
            this.path = path;
        }

        public String str(String key) {
            return params.getOrDefault(key, "");
        }

        public int num(String key, int orElse) {
            try {
                return Integer.parseInt(str(key).trim());
            } catch (NumberFormatException e) {
                return orElse;
            }
        }

        /** A list sent as one field holding a JSON array string, e.g. cartUUIDList=["c1","c2"]. */
        public List<String> list(String key) {
            List<String> out = new ArrayList<>();
            if (!str(key).isEmpty()) {
                for (JsonElement e : JsonParser.parseString(str(key)).getAsJsonArray()) out.add(e.getAsString());
            }
            return out;
        }

        public String uid() {
            return user == null ? "" : user.get("uuid").getAsString();
        }

        /** The page of rows asked for by page (from 1) and limit. */
        public JsonArray page(List<JsonObject> rows) {
            int limit = Math.max(1, num("limit", 10));
            int from = (Math.max(1, num("page", 1)) - 1) * limit;
            JsonArray out = new JsonArray();
            for (int i = from; i < Math.min(rows.size(), from + limit); i++) out.add(rows.get(i));
            return out;
        }
    }

    private static class Route {
        final boolean login;
        final Handler handler;

        Route(boolean login, Handler handler) {
            this.login = login;
            this.handler = handler;
        }
    }

    static final String PREFIX = "api/app/";
    static final Gson GSON = new Gson();

    private final HttpServer http;
    private final ExecutorService pool;
    private final Map<String, Route> routes = new HashMap<>();
    private final Path seed;
    private JsonObject db;
    private final SecureRandom random = new SecureRandom();
    /** token -> user uuid */
    private final Map<String, String> tokens = new HashMap<>();
    /** mobile/type -> the SMS code last issued */
    final Map<String, String> smsCodes = new HashMap<>();
    /** "userUuid/bussUuid" of course and live rights; only grantRight adds one */
    final Set<String> rights = new HashSet<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    private final List<Call> calls = new ArrayList<>();

    /** A server seeded from stubs/server/seed.json (relative to the project directory). */
    public BackendServer() throws IOException {
        this(Paths.get("stubs", "server", "seed.json"));
    }

    public BackendServer(Path seed) throws IOException {
        this.seed = seed;
        db = load(seed);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        AccountApi.register(this);
        CommonApi.register(this);
        HomeApi.register(this);
        CourseApi.register(this);
        MineApi.register(this);
        MallApi.register(this);
    }

    private static JsonObject load(Path seed) throws IOException {
        try (Reader in = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }

    /** Starts listening; returns this. */
    public BackendServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The base URL the app's RxNetworkUrl.baseUrlCN is set to, e.g. http://127.0.0.1:PORT/ */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** An endpoint anyone may call (path under api/app/). */
    public void open(String path, Handler handler) {
        routes.put(path, new Route(false, handler));
    }

    /** An endpoint that needs a login: without a known App-Token it answers 401. */
    public void user(String path, Handler handler) {
        routes.put(path, new Route(true, handler));
    }

    // ---- state ----

    /** The rows of a table of the data (created empty when the seed has none). */
    public synchronized List<JsonObject> rows(String table) {
        if (!db.has(table)) db.add(table, new JsonArray());
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(table)) out.add(e.getAsJsonObject());
        return out;
    }

    /** The first row of the table whose field has the given value as text, or null. */
    public JsonObject find(String table, String field, String value) {
        for (JsonObject row : rows(table)) {
            if (row.has(field) && row.get(field).getAsString().equals(value)) return row;
        }
        return null;
    }

    /** Adds a row to the table (the endpoints' writes; tests add rows a list needs, e.g. a second page). */
    public void add(String table, JsonObject row) {
        rows(table);
        db.getAsJsonArray(table).add(row);
    }

    /** Removes the rows of the table that pass the test. */
    synchronized void remove(String table, java.util.function.Predicate<JsonObject> test) {
        JsonArray all = db.has(table) ? db.getAsJsonArray(table) : new JsonArray();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (test.test(all.get(i).getAsJsonObject())) all.remove(i);
        }
    }

    /** An object of the data (not a table), e.g. "version". */
    public synchronized JsonObject object(String name) {
        return db.getAsJsonObject(name);
    }

    String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    String newCode() {
        return String.format("%06d", random.nextInt(1_000_000));
    }

    static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object v = keysAndValues[i + 1];
            o.add((String) keysAndValues[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    // ---- what tests may call ----

    /** Back to the seed: data, tokens, SMS codes, rights, uploads and the call log (tests share one server). */
    public synchronized void reset() throws IOException {
        db = load(seed);
        tokens.clear();
        smsCodes.clear();
        rights.clear();
        uploads.clear();
        calls.clear();
    }

    /** The SMS code last issued to the phone for the type ("LOGIN", "FORGET_PASS", ...), or null. */
    public synchronized String smsCode(String mobile, String type) {
        return smsCodes.get(mobile + "/" + type);
    }

    /** A token for the user, as a login would issue (for tests that start logged in). */
    public synchronized String issueToken(String userUuid) {
        String token = newToken();
        tokens.put(token, userUuid);
        return token;
    }

    /** Ends every session of the user: its next request gets a 401 envelope. */
    public synchronized void revokeTokens(String userUuid) {
        tokens.values().removeIf(userUuid::equals);
    }

    /** Settles a paid course/live right of the user (the app itself can never cause this). */
    public synchronized void grantRight(String userUuid, String bussUuid) {
        rights.add(userUuid + "/" + bussUuid);
    }

    /** The requests received so far, oldest first. */
    public synchronized List<Call> calls() {
        return new ArrayList<>(calls);
    }

    /** The bytes of an upload by the path its reply gave. */
    public synchronized byte[] upload(String path) {
        return uploads.get(path);
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        JsonObject reply;
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            Route route = path.startsWith(PREFIX) ? routes.get(path.substring(PREFIX.length())) : null;
            if (route == null) {
                System.err.println("backend stand-in: no endpoint " + ex.getRequestMethod() + " /" + path);
                status = 404;
                reply = obj("code", 404, "msg", "接口不存在");
            } else {
                Call call = new Call(ex.getRequestMethod(), path.substring(PREFIX.length()));
                parseForm(ex.getRequestURI().getRawQuery(), call.params);
                String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
                if (type.startsWith("application/x-www-form-urlencoded")) {
                    parseForm(new String(body, StandardCharsets.ISO_8859_1), call.params);
                } else if (type.startsWith("multipart/")) {
                    parseMultipart(body, boundary(type), call.params, call.files);
                }
                reply = answer(route, call, ex.getRequestHeaders().getFirst("App-Token"));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            reply = obj("code", 500, "msg", "服务器异常");
        }
        byte[] out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private synchronized JsonObject answer(Route route, Call call, String token) {
        calls.add(call);
        String uuid = token == null ? null : tokens.get(token);
        call.user = uuid == null ? null : find("users", "uuid", uuid);
        if (route.login && call.user == null) return obj("code", 401, "msg", "登录已失效，请重新登录");
        try {
            Object data = route.handler.handle(call);
            JsonObject reply = obj("code", 200, "msg", call.msg);
            reply.add("data", GSON.toJsonTree(data));
            return reply;
        } catch (Refusal r) {
            return obj("code", r.code, "msg", r.getMessage());
        }
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static String boundary(String contentType) {
        for (String p : contentType.split(";")) {
            p = p.trim();
            if (p.startsWith("boundary=")) return p.substring(9).replace("\"", "");
        }
        return "";
    }

    /**
     * Splits a multipart body into text fields and file parts. A part whose own type is multipart
     * (the app's "file" part holds a whole multipart body) is split in turn.
     */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> fields, Map<String, Part> files) {
        // ISO-8859-1 maps each byte to one char, so indexes and bytes stay the same.
        String all = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int at = all.indexOf(delimiter);
        while (at >= 0) {
            int start = at + delimiter.length();
            if (all.startsWith("--", start)) break;
            int next = all.indexOf("\r\n" + delimiter, start);
            if (next < 0) break;
            String part = all.substring(all.indexOf("\r\n", start) + 2, next);
            int split = part.indexOf("\r\n\r\n");
            String head = split < 0 ? "" : part.substring(0, split);
            byte[] content = part.substring(split < 0 ? 0 : split + 4).getBytes(StandardCharsets.ISO_8859_1);
            String name = headerParam(head, "name");
            String filename = headerParam(head, "filename");
            String type = "";
            for (String line : head.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-type:")) type = line.substring(13).trim();
            }
            if (filename != null) {
                files.put(name, new Part(new String(filename.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8), content));
            } else if (type.startsWith("multipart/")) {
                parseMultipart(content, boundary(type), fields, files);
            } else if (name != null) {
                fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
            at = next + 2;
        }
    }

    private static String headerParam(String head, String key) {
        for (String line : head.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition:")) continue;
            for (String p : line.split(";")) {
                p = p.trim();
                if (p.startsWith(key + "=")) return p.substring(key.length() + 1).replace("\"", "");
            }
        }
        return null;
    }
}
