// Stand-in for the app's backends (car sharing, keyless, rental, delivery, courier, payment tokenisation, uploads, tracking GraphQL, place search): in-memory state seeded from seed.json, served on one loopback origin.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class StubServer {

    private final HttpServer server;
    private final ExecutorService executor;
    private volatile Store store;
    private final Router router = new Router();
    private final AtomicInteger answering = new AtomicInteger();
    private final AtomicInteger answered = new AtomicInteger();

    private StubServer(HttpServer server, Store store) {
        this.server = server;
        this.store = store;
        this.executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        AccountRoutes.register(router);
        SharingRoutes.register(router);
        KeylessRoutes.register(router);
        RentalRoutes.register(router);
        DeliveryRoutes.register(router);
        ThirdPartyRoutes.register(router);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
    }

    public static StubServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            Store store = new Store(loadSeed());
            StubServer stub = new StubServer(http, store);
            http.start();
            store.baseUrl = stub.baseUrl();
            return stub;
        } catch (IOException e) {
            throw new IllegalStateException("Cannot start the stand-in server on port " + port, e);
        }
    }

    private static JsonObject loadSeed() throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/seed.json")) {
            if (in == null) throw new IOException("resource /stubserver/seed.json not found");
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** Puts the state back to the seed, so each test starts from the same data. */
    public void reset() {
        try {
            Store fresh = new Store(loadSeed());
            fresh.baseUrl = baseUrl();
            store = fresh;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets time pass on the backends (a delivery order moves on to its next states). */
    public void passTime(java.time.Duration duration) {
        synchronized (store) {
            store.timePassed = store.timePassed.plus(duration);
        }
    }

    /** What the backends now hold in one collection (copies), for a test to see what the app sent. */
    public List<JsonObject> records(String collection) {
        synchronized (store) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject d : store.all(collection)) out.add(d.deepCopy());
            return out;
        }
    }

    /** How many requests the server is answering now, and has answered so far (a test waits for the app's calls to land). */
    public int answering() {
        return answering.get();
    }

    public int answered() {
        return answered.get();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer stub = start(port);
        System.out.println(stub.baseUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        answering.incrementAndGet();
        try {
            answer(exchange);
        } finally {
            answered.incrementAndGet();
            answering.decrementAndGet();
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
        Res res;
        try {
            byte[] body = exchange.getRequestBody().readAllBytes();
            Req req = new Req(store, exchange.getRequestMethod(), exchange.getRequestURI().getRawPath(),
                    exchange.getRequestURI().getRawQuery(), exchange.getRequestHeaders(), body);
            synchronized (store) {
                res = Res.of(router.dispatch(req));
            }
        } catch (ApiError e) {
            res = Res.json(e.status, e.toJson());
        } catch (RuntimeException e) {
            e.printStackTrace();
            res = Res.json(500, new ApiError(500, 500, String.valueOf(e)).toJson());
        }
        Headers headers = exchange.getResponseHeaders();
        headers.set("Content-Type", res.type);
        res.headers.forEach(headers::set);
        exchange.sendResponseHeaders(res.status, res.body.length == 0 ? -1 : res.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(res.body);
        }
    }

    /** A route body: returns a JsonElement (sent with 200), a Res, or null (an empty object). */
    interface Handler {
        Object handle(Req req);
    }

    static final class Router {
        private final List<Object[]> routes = new ArrayList<>();

        void get(String pattern, Handler h) { routes.add(new Object[]{"GET", pattern.split("/"), h}); }
        void post(String pattern, Handler h) { routes.add(new Object[]{"POST", pattern.split("/"), h}); }
        void put(String pattern, Handler h) { routes.add(new Object[]{"PUT", pattern.split("/"), h}); }
        void patch(String pattern, Handler h) { routes.add(new Object[]{"PATCH", pattern.split("/"), h}); }
        void delete(String pattern, Handler h) { routes.add(new Object[]{"DELETE", pattern.split("/"), h}); }

        Object dispatch(Req req) {
            String[] parts = req.path.split("/");
            boolean pathKnown = false;
            for (Object[] route : routes) {
                String[] pattern = (String[]) route[1];
                Map<String, String> params = match(pattern, parts);
                if (params == null) continue;
                pathKnown = true;
                if (!route[0].equals(req.method)) continue;
                req.params = params;
                return ((Handler) route[2]).handle(req);
            }
            if (pathKnown) throw new ApiError(405, 405, "Method " + req.method + " not allowed on " + req.path);
            throw new ApiError(404, 404, "No route for " + req.method + " " + req.path);
        }

        private static Map<String, String> match(String[] pattern, String[] parts) {
            if (pattern.length != parts.length) return null;
            Map<String, String> params = new LinkedHashMap<>();
            for (int i = 0; i < pattern.length; i++) {
                if (pattern[i].startsWith("{")) {
                    if (parts[i].isEmpty()) return null;
                    params.put(pattern[i].substring(1, pattern[i].length() - 1), parts[i]);
                } else if (!pattern[i].equals(parts[i])) {
                    return null;
                }
            }
            return params;
        }
    }

    /** One request as the routes see it. */
    static final class Req {
        final Store store;
        final String method;
        final String path;
        final Map<String, List<String>> query = new LinkedHashMap<>();
        final Headers headers;
        final byte[] body;
        Map<String, String> params = Map.of();
        private JsonObject json;

        Req(Store store, String method, String rawPath, String rawQuery, Headers headers, byte[] body) {
            this.store = store;
            this.method = method;
            StringBuilder path = new StringBuilder();
            for (String segment : rawPath.split("/", -1)) {
                if (path.length() > 0 || !segment.isEmpty()) path.append('/').append(decode(segment));
            }
            String p = path.length() == 0 ? "/" : path.toString();
            this.path = p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
            this.headers = headers;
            this.body = body;
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    if (pair.isEmpty()) continue;
                    int eq = pair.indexOf('=');
                    String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                    String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                    query.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
                }
            }
        }

        /** A path segment: "+" stays a plus sign. */
        private static String decode(String s) {
            return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
        }

        String p(String name) { return params.get(name); }

        String q(String name) {
            List<String> values = query.get(name);
            if (values == null || values.isEmpty()) return null;
            String v = values.get(0);
            return v.equals("null") ? null : v;
        }

        List<String> qAll(String name) { return query.getOrDefault(name, List.of()); }

        boolean has(String name) { return q(name) != null; }

        String header(String name) { return headers.getFirst(name); }

        boolean emptyBody() { return body.length == 0 || new String(body, StandardCharsets.UTF_8).isBlank(); }

        JsonObject json() {
            if (json == null) {
                if (emptyBody()) {
                    json = new JsonObject();
                } else {
                    try {
                        JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                        json = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
                    } catch (RuntimeException e) {
                        throw new ApiError(400, 400, "Malformed JSON body");
                    }
                }
            }
            return json;
        }

        /** The user named by the bearer token, or null. */
        JsonObject user() {
            String auth = header("Authorization");
            if (auth == null || !auth.startsWith("Bearer ")) return null;
            String userId = store.tokens.get(auth.substring(7).trim());
            return userId == null ? null : store.get("users", userId);
        }

        JsonObject requireUser() {
            JsonObject user = user();
            if (user == null) throw new ApiError(401, 401, "Authentication required");
            return user;
        }

        /** The provider of the request (providerID parameter, else the user's), as its production id. */
        String providerId() {
            String id = store.providerIdOf(q("providerID"));
            if (id != null) return id;
            JsonObject user = user();
            return user == null ? null : Query.str(user, "providerID");
        }

        List<String> populate() { return Query.parseList(q("populate")); }

        JsonObject filters() { return Query.parseObject(q("filters")); }

        String lang() {
            String l = header("Accept-Language");
            return l == null || l.length() < 2 ? "en" : l.substring(0, 2).toLowerCase();
        }
    }

    /** A response. */
    static final class Res {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Res(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Res json(int status, JsonElement e) {
            return new Res(status, "application/json; charset=utf-8", Query.GSON.toJson(e).getBytes(StandardCharsets.UTF_8));
        }

        static Res text(int status, String s) {
            return new Res(status, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
        }

        static Res of(Object result) {
            if (result instanceof Res) return (Res) result;
            if (result == null) return json(200, new JsonObject());
            return json(200, (JsonElement) result);
        }

        Res header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }
}
