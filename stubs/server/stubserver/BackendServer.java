/*
 * Stand-in for the app's backend, which can't be had here: a small HTTP server on 127.0.0.1 with
 * in-memory state. One server answers for every backend host the app names (the hosts' paths do
 * not collide); the app's base URLs point at it through the pref that the code reads.
 * Each part of the app registers its endpoints through Endpoints classes beside this one.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class BackendServer {

    /** What a handler answers: an HTTP status, the JSON body and extra headers. */
    public static class Reply {
        public int status = 200;
        public Object body;
        public final Map<String, String> headers = new LinkedHashMap<>();

        public Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** One request: method, path, query, JSON or form body, headers, and the signed-in user. */
    public class Call {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final byte[] rawBody;
        public final Map<String, String> headers;
        public User user;

        Call(HttpExchange ex, byte[] body) {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            query = parseQuery(ex.getRequestURI().getRawQuery());
            rawBody = body;
            headers = new HashMap<>();
            for (Map.Entry<String, List<String>> e : ex.getRequestHeaders().entrySet()) {
                headers.put(e.getKey().toLowerCase(), e.getValue().get(0));
            }
        }

        public String bodyText() {
            return new String(rawBody, StandardCharsets.UTF_8);
        }

        /** The JSON body, or an empty object when there is none. */
        public JsonObject json() {
            String text = bodyText().trim();
            if (text.startsWith("{")) return JsonParser.parseString(text).getAsJsonObject();
            return new JsonObject();
        }

        /** A parameter from the JSON body or else the query string. */
        public String param(String key) {
            JsonObject j = json();
            if (j.has(key) && !j.get(key).isJsonNull()) {
                JsonElement e = j.get(key);
                return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            return query.get(key);
        }

        public String bearer(String header) {
            String v = headers.get(header.toLowerCase());
            if (v == null) return null;
            return v.startsWith("Bearer ") ? v.substring(7) : v;
        }
    }

    public static class User {
        public final String id;
        public String phoneNo;
        public String email;
        public String password;
        public String nickname = "";
        public String accessToken;
        public String refreshToken;
        public boolean accessExpired;
        public final Map<String, Object> profile = new ConcurrentHashMap<>();

        User(String id) {
            this.id = id;
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final List<String> authFree = Collections.synchronizedList(new ArrayList<>());
    public final Map<String, User> users = new ConcurrentHashMap<>();
    /** Every request body received, by path: what the app sent. */
    public final Map<String, List<String>> received = new ConcurrentHashMap<>();
    public final List<String> exceptionReports = Collections.synchronizedList(new ArrayList<>());
    public final List<String> logBundles = Collections.synchronizedList(new ArrayList<>());
    /** Users (uuid) whose logs the server asks for. */
    public final List<String> logsWanted = Collections.synchronizedList(new ArrayList<>());
    /** The latest app version record (APP_VERSION): version, note, deep_link_message, available_deep_link, max_days, logging. */
    public final Map<String, Object> appVersion = new ConcurrentHashMap<>();
    /** Device models whose step counter is not trusted (APP_EXCEPTMODEL): model, type, acc_start, acc_end. */
    public final List<Map<String, Object>> exceptModels = Collections.synchronizedList(new ArrayList<>());
    /** The file host's files (uploads by the path their upload answered); a GET of that path serves them. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** Paths that answer HTTP 511 (logged in on another device) until cleared. */
    public final List<String> sessionEndedPaths = Collections.synchronizedList(new ArrayList<>());
    /** The programme part, whose state the home tab's daily briefing reads too. */
    ProgramEndpoints programs;
    private final AtomicLong ids = new AtomicLong(1000);
    private HttpServer http;

    public BackendServer() {
        CoreEndpoints.register(this);
        ChallengeEndpoints.register(this);
        AccountEndpoints.register(this);
        CommunityEndpoints.register(this);
        ProgramEndpoints.register(this);
        GiftEndpoints.register(this);
        SettingEndpoints.register(this);
        Steps.register(this);
        SurveyEndpoints.register(this);
        StatisticsEndpoints.register(this);
        PlacesEndpoints.register(this);
        WearableEndpoints.register(this);
        HomeEndpoints.register(this);
        QnaEndpoints.register(this);
    }

    public long nextId() {
        return ids.incrementAndGet();
    }

    /** Registers a handler for METHOD and path; method "*" takes any. */
    public void on(String method, String path, Handler handler) {
        routes.put(method + " " + path, handler);
    }

    /** Registers a handler that needs no signed-in user. */
    public void onPublic(String method, String path, Handler handler) {
        on(method, path, handler);
        authFree.add(path);
    }

    public User newUser() {
        User u = new User(String.valueOf(nextId()));
        issueTokens(u);
        users.put(u.id, u);
        return u;
    }

    public void issueTokens(User u) {
        u.accessToken = "a-" + UUID.randomUUID();
        u.refreshToken = "r-" + UUID.randomUUID();
        u.accessExpired = false;
    }

    public User userByAccessToken(String token) {
        if (token == null) return null;
        for (User u : users.values()) if (token.equals(u.accessToken)) return u;
        return null;
    }

    public User userByRefreshToken(String token) {
        if (token == null) return null;
        for (User u : users.values()) if (token.equals(u.refreshToken)) return u;
        return null;
    }

    /** The envelope both client stacks read: {resultCode, resultCodeMsg, data}. */
    public static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("resultCode", 0);
        m.put("resultCodeMsg", "success");
        m.put("data", data);
        return m;
    }

    public static Map<String, Object> fail(int code, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("resultCode", code);
        m.put("resultCodeMsg", message);
        m.put("data", null);
        return m;
    }

    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        if (http != null) http.stop(0);
    }

    private void serve(HttpExchange ex) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        Call call = new Call(ex, body);
        received.computeIfAbsent(call.path, k -> Collections.synchronizedList(new ArrayList<>()))
                .add(call.bodyText().isEmpty() && ex.getRequestURI().getRawQuery() != null
                        ? ex.getRequestURI().getRawQuery() : call.bodyText());
        Reply reply;
        try {
            reply = dispatch(call);
        } catch (Exception e) {
            reply = new Reply();
            reply.status = 500;
            reply.body = fail(-1, String.valueOf(e));
        }
        byte[] out = reply.body instanceof byte[] ? (byte[]) reply.body
                : GSON.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        for (Map.Entry<String, String> h : reply.headers.entrySet()) {
            ex.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        ex.sendResponseHeaders(reply.status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Reply dispatch(Call call) throws Exception {
        Reply reply = new Reply();
        if (sessionEndedPaths.contains(call.path)) {
            reply.status = 511;
            reply.body = fail(-1, "session ended");
            return reply;
        }
        Handler h = routes.get(call.method + " " + call.path);
        if (h == null) h = routes.get("* " + call.path);
        if (h == null && "GET".equals(call.method) && files.containsKey(call.path)) {
            reply.body = files.get(call.path);
            return reply.header("Content-Type", java.net.URLConnection.guessContentTypeFromName(call.path));
        }
        if (h == null) {
            reply.status = 404;
            reply.body = fail(-1, "no such endpoint: " + call.method + " " + call.path);
            return reply;
        }
        if (!authFree.contains(call.path)) {
            String access = call.bearer("accessToken");
            if (access == null) access = call.bearer("Authorization");
            User u = userByAccessToken(access);
            if (u == null) {
                reply.body = fail(34, "invalid token");
                return reply;
            }
            if (u.accessExpired) {
                reply.body = fail(33, "access token expired");
                return reply;
            }
            call.user = u;
        }
        Object result = h.handle(call);
        if (result instanceof Reply) return (Reply) result;
        reply.body = result;
        return reply;
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) bos.write(buf, 0, n);
        return bos.toByteArray();
    }

    /** Runs the server alone: java stubserver.BackendServer [port]. */
    public static void main(String[] args) throws Exception {
        BackendServer s = new BackendServer();
        int port = s.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("backend replacement on http://127.0.0.1:" + port);
    }
}
