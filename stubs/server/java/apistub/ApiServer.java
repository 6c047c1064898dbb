/*
 * Stand-in for the app's API server: a small HTTP server on 127.0.0.1 (JDK HttpServer + Gson)
 * that answers the endpoints the app calls under /api/v1/mobile/event_app/, backed by the
 * in-memory Store. It also serves the placeholder images and link pages its data points to.
 * Tests use ApiServer.start(0), baseUrl(), store() and stop(); main() runs it on a fixed port.
 */
package apistub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Every request goes through serve(). A path outside PREFIX gets a 404. Paths under images/ and
 * links/ are answered without touching the Store. Any other name must belong to exactly one of the
 * GET, POST and DELETE sets and arrive with that set's method, otherwise it gets a 404 or a 405.
 * The Store's version gate runs before its active gate, so an outdated app gets the 410 even while
 * the app is inactive. Only then does serve() parse the query, JSON body and bearer token into a
 * Store.Req for Store.handle. A Store.Fail keeps its own status and body, parse and number errors
 * become 400, and other runtime errors become 500. Requests run on four daemon threads, and
 * Store's synchronized methods are what serialise the shared state.
 */
public final class ApiServer {
    static final String PREFIX = "/api/v1/mobile/event_app/";

    private static final Set<String> GET = Set.of("get_country", "get_app_status", "get_app_configuration",
            "check_app_config_update", "get_mobile_feeds", "get_app_forms", "get_form_templates", "get_events",
            "get_app_event_schedule", "get_single_event_app_schedule", "get_offer_notification", "get_offer_detail",
            "get_tickets", "get_best_seats", "checkout_detail", "get_app_maps");
    private static final Set<String> POST = Set.of("login", "recover_password", "register", "verify_email", "logout",
            "upsert_device_token", "submit_dynamic_app_form", "save_event", "save_event_schedule", "redeem_offer",
            "remove_offer_notification", "verify_event_tickets", "create_ticket_sale", "create_ticket_cart",
            "apply_discount_code", "get_checkout_data", "create_stripe_payment_intent");
    private static final Set<String> DELETE = Set.of("remove_event", "remove_event_schedule", "remove_cart");

    private final HttpServer http;
    private final ExecutorService executor;
    private final String baseUrl;
    private final Store store;
    private final Gson gson = new Gson();

    private ApiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + PREFIX;
        store = new Store(baseUrl);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "apistub");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free one. */
    public static ApiServer start(int port) {
        try {
            ApiServer s = new ApiServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the API stub on port " + port, e);
        }
    }

    /** "http://127.0.0.1:PORT/api/v1/mobile/event_app/", the app's base URL path on this server. */
    public String baseUrl() {
        return baseUrl;
    }

    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.baseUrl());
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (!path.startsWith(PREFIX)) {
                send(ex, 404, error(404, "Not found."));
                return;
            }
            String name = path.substring(PREFIX.length()).trim();
            if (name.startsWith("images/")) {
                image(ex, name.substring("images/".length()));
                return;
            }
            if (name.startsWith("links/")) {
                byte[] page = ("<html><body><h1>" + name.substring(6).replaceAll("[^\\w-]", "")
                        + "</h1><p>Stand-in page of the API stub.</p></body></html>").getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                ex.sendResponseHeaders(200, page.length);
                ex.getResponseBody().write(page);
                ex.close();
                return;
            }
            String method = ex.getRequestMethod();
            Set<String> allowed = GET.contains(name) ? GET : POST.contains(name) ? POST : DELETE.contains(name) ? DELETE : null;
            if (allowed == null) {
                send(ex, 404, error(404, "Unknown endpoint " + name + "."));
                return;
            }
            if (allowed != (method.equals("GET") ? GET : method.equals("POST") ? POST : method.equals("DELETE") ? DELETE : null)) {
                send(ex, 405, error(405, "Method " + method + " is not allowed for " + name + "."));
                return;
            }
            store.checkVersion(ex.getRequestHeaders().getFirst("version"));
            store.checkActive(name);
            Store.Req req = new Store.Req(name, query(ex.getRequestURI().getRawQuery()), body(ex), bearer(ex));
            send(ex, 200, store.handle(req));
        } catch (Store.Fail f) {
            send(ex, f.http, f.body != null ? f.body : error(f.code, f.getMessage()));
        } catch (com.google.gson.JsonParseException | IllegalStateException | ClassCastException | NumberFormatException e) {
            send(ex, 400, error(400, "Bad request: " + e.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, error(500, "Internal error: " + e));
        }
    }

    private static JsonObject error(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.add("error", Store.error(code, msg));
        return o;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String part : raw.split("&")) {
            int eq = part.indexOf('=');
            String k = eq < 0 ? part : part.substring(0, eq), v = eq < 0 ? "" : part.substring(eq + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    private static JsonObject body(HttpExchange ex) throws IOException {
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) return new JsonObject();
        JsonElement e = JsonParser.parseString(text);
        if (!e.isJsonObject()) throw new IllegalStateException("the body must be a JSON object");
        return e.getAsJsonObject();
    }

    private static String bearer(HttpExchange ex) {
        List<String> values = ex.getRequestHeaders().get("Authorization");
        if (values == null) return null;
        for (String v : values) {
            if (!v.regionMatches(true, 0, "Bearer ", 0, 7)) continue;
            String token = v.substring(7).trim();
            if (!token.isEmpty() && !token.equals("null")) return token;
        }
        return null;
    }

    private void image(HttpExchange ex, String file) throws IOException {
        InputStream in = file.matches("[\\w-]+\\.png") ? ApiServer.class.getResourceAsStream("/apistub/images/" + file) : null;
        if (in == null) {
            send(ex, 404, error(404, "No image " + file + "."));
            return;
        }
        byte[] png;
        try (in) {
            png = in.readAllBytes();
        }
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, png.length);
        ex.getResponseBody().write(png);
        ex.close();
    }

    private void send(HttpExchange ex, int status, JsonObject body) throws IOException {
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
        ex.close();
    }
}
