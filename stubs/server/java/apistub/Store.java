/*
 * Stand-in for the app's API server: the in-memory state behind it. Seeded from
 * /apistub/data.json, it keeps users, sessions, per-user saved events and performances, offer
 * reads/redemptions/removals, device tokens and form submissions, and hands the ticket endpoints
 * to Ticketing. Tests read state through the plain getters and change app status/config through
 * the plain setters at the end of this file.
 */
package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * The constructor loads data.json and puts the base URL in place of every "{base}" in its strings.
 * It then indexes users by lower-cased email and starts nextUserId above the highest seeded id.
 * handle() first rejects an app_id other than the seeded one, then picks an endpoint by name and
 * passes any unmatched name to Ticketing. Each endpoint either returns an envelope from ok or
 * okWith, or throws a Fail; fail() gives HTTP 200, so the app's own error code travels in the
 * body. Sessions map random "tok_" tokens to users. Saved events and performances draw joinee ids
 * from one counter that starts at 8001, and they are removed by that joinee id. handle, the gates
 * and the test accessors are synchronized on the Store, so one lock guards its maps and the seed.
 */
public final class Store {

    /** A failed request: HTTP status, the app's error code and message, optional full body. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int http;
        final int code;
        final JsonObject body;

        Fail(int http, int code, String msg, JsonObject body) {
            super(msg);
            this.http = http;
            this.code = code;
            this.body = body;
        }
    }

    /** One parsed request: endpoint name, query, JSON body and the headers the server reads. */
    static final class Req {
        final String name;
        final Map<String, String> query;
        final JsonObject body;
        final String bearer;

        Req(String name, Map<String, String> query, JsonObject body, String bearer) {
            this.name = name;
            this.query = query;
            this.body = body;
            this.bearer = bearer;
        }

        /** A value from the query, else from the body; JSON null and "null" read as null. */
        String param(String key) {
            String v = query.get(key);
            if (v == null && body.has(key) && body.get(key).isJsonPrimitive()) v = body.get(key).getAsString();
            return v == null || v.equals("null") ? null : v.trim();
        }

        long num(String key, long def) {
            String v = param(key);
            if (v == null || v.isEmpty()) return def;
            try {
                return (long) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                throw new Fail(400, 400, "Invalid value for " + key + ".", null);
            }
        }

        JsonArray array(String key) {
            JsonElement e = body.get(key);
            return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        }
    }

    static final class User {
        int id;
        String firstName, lastName, email, password, facebookId;
        boolean verified;
        JsonObject seed;
        int verificationMails, resetRequests;
        final Set<String> deviceTokens = new LinkedHashSet<>();
        final Map<Long, Integer> savedEvents = new LinkedHashMap<>();
        final Map<Integer, Integer> savedSchedules = new LinkedHashMap<>();
        final Set<Integer> readOffers = new LinkedHashSet<>();
        final Set<Integer> redeemedOffers = new LinkedHashSet<>();
        final Set<Integer> removedOffers = new LinkedHashSet<>();
    }

    static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd").withZone(ZoneOffset.UTC);
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm").withZone(ZoneOffset.UTC);
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneOffset.UTC);
    private static final SecureRandom RANDOM = new SecureRandom();

    final JsonObject seed;
    final Ticketing ticketing;
    private final int appId;
    private boolean appActive;
    private int configRevision;
    private String minAppVersion;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, User> sessions = new HashMap<>();
    private final List<JsonObject> formSubmissions = new ArrayList<>();
    private int nextUserId;
    private int nextJoineeId = 8001;

    Store(String baseUrl) {
        try (Reader r = new InputStreamReader(Store.class.getResourceAsStream("/apistub/data.json"), StandardCharsets.UTF_8)) {
            seed = withBase(JsonParser.parseReader(r), baseUrl).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException("cannot read /apistub/data.json", e);
        }
        JsonObject app = seed.getAsJsonObject("app");
        appId = app.get("app_id").getAsInt();
        appActive = app.get("active").getAsBoolean();
        configRevision = app.getAsJsonObject("config").get("app_revision").getAsInt();
        minAppVersion = app.get("min_app_version").getAsString();
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.id = o.get("id").getAsInt();
            u.firstName = str(o, "first_name");
            u.lastName = str(o, "last_name");
            u.email = str(o, "email_id");
            u.password = str(o, "password");
            u.verified = o.get("is_email_verified").getAsInt() == 1;
            u.seed = o;
            users.put(u.email.toLowerCase(), u);
            nextUserId = Math.max(nextUserId, u.id + 1);
        }
        ticketing = new Ticketing(this);
    }

    /** Replaces every "{base}" in the seed's strings with the server's base URL. */
    private static JsonElement withBase(JsonElement e, String base) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) o.add(m.getKey(), withBase(m.getValue(), base));
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(withBase(x, base));
            return a;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) return new JsonPrimitive(e.getAsString().replace("{base}", base));
        return e;
    }

    /* ----------------------------- helpers ----------------------------- */

    static Fail fail(int code, String msg) {
        return new Fail(200, code, msg, null);
    }

    static JsonObject error(int code, String msg) {
        JsonObject e = new JsonObject();
        e.addProperty("code", code);
        e.addProperty("msg", msg);
        return e;
    }

    static JsonObject ok(JsonElement data) {
        return okWith(data, 0, "");
    }

    static JsonObject okWith(JsonElement data, int code, String msg) {
        JsonObject o = new JsonObject();
        if (data != null) o.add("data", data);
        o.addProperty("success", true);
        o.add("error", error(code, msg));
        return o;
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int integer(JsonObject o, String k, int def) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? def : e.getAsInt();
    }

    static double dbl(JsonObject o, String k, double def) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? def : e.getAsDouble();
    }

    static long epoch(String iso) {
        return iso == null ? 0 : Instant.parse(iso).getEpochSecond();
    }

    static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    /** Wall-clock time through java.time, which Robolectric's time interception does not reach. */
    static long now() {
        return Instant.now().toEpochMilli();
    }

    /* ------------------------------ gates ------------------------------ */

    /** 410 with the lockout body when the request's app version is below the minimum. */
    synchronized void checkVersion(String version) {
        if (version == null || version.isEmpty() || compareVersions(version, minAppVersion) >= 0) return;
        JsonObject body = new JsonObject();
        JsonObject data = new JsonObject();
        data.addProperty("store_url_google", str(seed.getAsJsonObject("app"), "google_store_url"));
        body.add("data", data);
        body.addProperty("success", false);
        body.add("error", error(410, "This version of the app is no longer supported. Please update to continue."));
        throw new Fail(410, 410, "version locked", body);
    }

    /** 406 for every endpoint but the status check while the app is inactive. */
    synchronized void checkActive(String name) {
        if (!appActive && !name.equals("get_app_status"))
            throw new Fail(406, 406, "This app is currently inactive. Please contact the organiser.", null);
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parseOr0(x[i]) : 0, q = i < y.length ? parseOr0(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int parseOr0(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D.*$", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void checkApp(Req r) {
        String id = r.param("app_id");
        if (id != null && !id.isEmpty() && (long) Double.parseDouble(id) != appId) throw fail(1060, "Unknown app.");
    }

    /* ------------------------------ auth ------------------------------- */

    /** The caller, from the bearer token or else a token sent as user_id; null for guests. */
    synchronized User optionalUser(Req r) {
        User u = r.bearer == null ? null : sessions.get(r.bearer);
        if (u == null && r.param("user_id") != null) u = sessions.get(r.param("user_id"));
        return u;
    }

    synchronized User requireUser(Req r) {
        User u = optionalUser(r);
        if (u == null) throw new Fail(401, 401, "Your session has expired. Please log in again.", null);
        return u;
    }

    /* --------------------------- dispatching --------------------------- */

    synchronized JsonObject handle(Req r) {
        checkApp(r);
        switch (r.name) {
            case "login": return login(r);
            case "recover_password": return recoverPassword(r);
            case "register": return register(r);
            case "verify_email": return verifyEmail(r);
            case "logout": return logout(r);
            case "upsert_device_token": return upsertDeviceToken(r);
            case "get_country": return countries();
            case "get_app_status": return appStatus();
            case "get_app_configuration": return ok(config());
            case "check_app_config_update": return checkConfig(r);
            case "get_mobile_feeds": return feeds(r);
            case "get_app_forms": return appForms();
            case "get_form_templates": return formTemplate(r);
            case "submit_dynamic_app_form": return submitForm(r);
            case "get_events": return events(r);
            case "save_event": return saveEvent(r);
            case "remove_event": return removeEvent(r);
            case "get_app_event_schedule": return lineUp(r);
            case "save_event_schedule": return saveSchedule(r);
            case "remove_event_schedule": return removeSchedule(r);
            case "get_single_event_app_schedule": return mySchedule(r);
            case "get_offer_notification": return offers(r);
            case "get_offer_detail": return offerDetail(r);
            case "redeem_offer": return redeemOffer(r);
            case "remove_offer_notification": return removeOffer(r);
            case "get_app_maps": return appMaps();
            default: return ticketing.handle(r);
        }
    }

    /* ------------------------- account endpoints ----------------------- */

    private JsonObject login(Req r) {
        String email = r.param("email_id");
        User u = email == null ? null : users.get(email.toLowerCase());
        String fb = r.param("facebook_auth_id");
        boolean viaFacebook = fb != null;
        boolean match = u != null && (viaFacebook ? fb.equals(u.facebookId) : u.password.equals(r.param("password")));
        if (!match) throw fail(1007, viaFacebook ? "No account is linked to this Facebook login." : "Invalid email or password.");
        if (!u.verified) throw fail(1091, "Please verify your email address. Check your inbox for the verification link.");
        String token = "tok_" + hex(16);
        sessions.put(token, u);
        String device = r.param("fcm_device_token");
        if (device != null && !device.isEmpty()) u.deviceTokens.add(device);
        JsonObject d = new JsonObject();
        d.addProperty("is_event_created", 1);
        d.addProperty("event_id", ticketing.defaultEventId());
        d.add("app_config", config());
        JsonArray access = new JsonArray();
        access.add(1);
        d.add("user_access", access);
        d.addProperty("completed_steps", 5);
        d.addProperty("redirect_to_dashboard", false);
        d.addProperty("is_event_published", 1);
        d.add("constants", seed.getAsJsonObject("constants").deepCopy());
        d.add("user", userJson(u));
        d.addProperty("token", token);
        return ok(d);
    }

    private JsonObject userJson(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("email_id", u.email);
        o.addProperty("first_name", u.firstName);
        o.addProperty("last_name", u.lastName);
        o.addProperty("is_email_verified", u.verified ? 1 : 0);
        o.addProperty("email_verification_status", u.verified ? 1 : 0);
        o.addProperty("reset_link_status", u.resetRequests > 0 ? 1 : 0);
        o.addProperty("signup_from_fb", 0);
        o.addProperty("user_type", 2);
        o.addProperty("status", 1);
        for (String k : new String[]{"gender", "phone", "country_id", "state_id", "dob"})
            if (u.seed.has(k)) o.add(k, u.seed.get(k));
        o.addProperty("created_at", "2024-01-01 00:00:00");
        o.addProperty("updated_at", "2024-01-01 00:00:00");
        return o;
    }

    private JsonObject recoverPassword(Req r) {
        String email = r.param("email_id");
        User u = email == null ? null : users.get(email.toLowerCase());
        if (u == null) throw fail(1010, "User does not exist.");
        u.resetRequests++;
        return ok(null);
    }

    private JsonObject register(Req r) {
        String first = r.param("first_name"), last = r.param("last_name"), email = r.param("email_id"), pass = r.param("password");
        if (first == null || first.isEmpty() || last == null || last.isEmpty()) throw fail(1001, "First and last name are required.");
        if (email == null || !EMAIL.matcher(email).matches()) throw fail(1002, "Please enter a valid email address.");
        if (pass == null || pass.length() < 6) throw fail(1003, "Password must be at least 6 characters.");
        if (users.containsKey(email.toLowerCase())) throw fail(1004, "This email is already registered. Please log in.");
        User u = new User();
        u.id = nextUserId++;
        u.firstName = first;
        u.lastName = last;
        u.email = email;
        u.password = pass;
        u.seed = new JsonObject();
        u.verificationMails = 1;
        users.put(email.toLowerCase(), u);
        JsonObject d = new JsonObject();
        d.addProperty("is_email_send", true);
        JsonObject o = ok(d);
        o.addProperty("data_msg", "Registration successful. Please check your email to verify your account.");
        return o;
    }

    private JsonObject verifyEmail(Req r) {
        String email = r.param("email_id");
        User u = email == null ? null : users.get(email.toLowerCase());
        if (u == null) throw fail(1010, "User does not exist.");
        if (u.verified) throw fail(1092, "This email address is already verified.");
        u.verificationMails++;
        return ok(null);
    }

    private JsonObject logout(Req r) {
        requireUser(r);
        String token = r.bearer != null && sessions.containsKey(r.bearer) ? r.bearer : r.param("user_id");
        sessions.remove(token);
        return ok(null);
    }

    private JsonObject upsertDeviceToken(Req r) {
        User u = requireUser(r);
        String device = r.param("device_token");
        if (device == null || device.isEmpty()) throw fail(1061, "Device token is required.");
        u.deviceTokens.add(device);
        return ok(null);
    }

    /* --------------------------- app endpoints ------------------------- */

    private JsonObject countries() {
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("countries")) {
            JsonObject c = e.getAsJsonObject(), o = new JsonObject();
            o.add("id", c.get("id"));
            o.add("country_name", c.get("country_name"));
            o.addProperty("created_at", "2024-01-01 00:00:00");
            o.addProperty("updated_at", "2024-01-01 00:00:00");
            o.add("deleted_at", JsonNull.INSTANCE);
            list.add(o);
        }
        return ok(list);
    }

    private JsonObject appStatus() {
        JsonObject app = seed.getAsJsonObject("app"), detail = new JsonObject(), d = new JsonObject();
        detail.addProperty("app_product_status", appActive ? 1 : 0);
        detail.add("app_type", app.get("app_type"));
        detail.add("google_store_url", app.get("google_store_url"));
        d.add("app_detail", detail);
        if (appActive) return ok(d);
        JsonObject o = new JsonObject();
        o.add("data", d);
        o.addProperty("success", false);
        o.add("error", error(406, "This app is currently inactive. Please contact the organiser."));
        return o;
    }

    private JsonObject config() {
        JsonObject c = seed.getAsJsonObject("app").getAsJsonObject("config").deepCopy();
        c.addProperty("app_revision", configRevision);
        c.addProperty("app_status", appActive ? 1 : 0);
        return c;
    }

    private JsonObject checkConfig(Req r) {
        long revision = r.num("app_revision", 0);
        JsonObject d = new JsonObject();
        d.addProperty("is_config_updated", revision < configRevision ? 1 : 0);
        d.addProperty("app_revision", configRevision);
        return ok(d);
    }

    private JsonObject feeds(Req r) {
        JsonObject f = seed.getAsJsonObject("feeds");
        JsonArray items = f.getAsJsonArray("items");
        int size = f.get("page_size").getAsInt();
        int pages = (items.size() + size - 1) / size;
        int page = (int) Math.max(1, r.num("page_no", 1));
        JsonArray slice = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(items.size(), page * size); i++) slice.add(items.get(i).deepCopy());
        JsonObject d = new JsonObject();
        d.addProperty("total_page", pages);
        d.add("feeds", slice);
        return ok(d);
    }

    /* ------------------------------- forms ----------------------------- */

    private JsonObject template(long id) {
        for (JsonElement e : seed.getAsJsonArray("form_templates"))
            if (e.getAsJsonObject().get("template_id").getAsLong() == id) return e.getAsJsonObject();
        return null;
    }

    private JsonObject appForms() {
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("form_templates")) {
            JsonObject t = e.getAsJsonObject();
            if (!t.get("listed").getAsBoolean()) continue;
            JsonObject o = new JsonObject();
            o.add("template_id", t.get("template_id"));
            o.add("template_title", t.get("template_title"));
            list.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("app_form", list);
        return ok(d);
    }

    private JsonObject formTemplate(Req r) {
        long id = r.num("template_id", -1);
        JsonObject t = null;
        if (id > 0) t = template(id);
        else if (r.num("default_template", 1) == 1)
            for (JsonElement e : seed.getAsJsonArray("form_templates"))
                if (e.getAsJsonObject().get("default").getAsBoolean()) t = e.getAsJsonObject();
        if (t == null) throw fail(1118, "This form is no longer available.");
        User u = optionalUser(r);
        JsonArray fields = new JsonArray();
        for (JsonElement e : t.getAsJsonArray("fields")) {
            JsonObject f = e.getAsJsonObject().deepCopy();
            if (!f.has("hide_input_field")) f.addProperty("hide_input_field", false);
            if (!f.has("selected_value")) f.addProperty("selected_value", "");
            if (!f.has("replace_dynamic_data")) f.addProperty("replace_dynamic_data", false);
            if (f.get("replace_dynamic_data").getAsBoolean() && u != null)
                f.addProperty("selected_value", dynamicValue(u, str(f, "dynamic_db_tag")));
            fields.add(f);
        }
        JsonObject content = new JsonObject(), item = new JsonObject(), d = new JsonObject();
        content.add("form_id", t.get("form_id"));
        content.add("form_name", t.get("form_name"));
        content.add("submit_button_name", t.get("submit_button_name"));
        content.add("fields", fields);
        item.add("template_title", t.get("template_title"));
        item.add("template_id", t.get("template_id"));
        item.add("content", content);
        d.add("templates", item);
        return ok(d);
    }

    private static String dynamicValue(User u, String tag) {
        if ("email_id".equals(tag)) return u.email;
        if ("first_name".equals(tag)) return u.firstName;
        if ("last_name".equals(tag)) return u.lastName;
        return "";
    }

    private JsonObject submitForm(Req r) {
        JsonObject t = template(r.num("template_id", -1));
        if (t == null) throw fail(1118, "This form is no longer available.");
        Map<String, String> answers = new HashMap<>();
        for (JsonElement e : r.array("field_inputs")) {
            if (!e.isJsonObject()) continue;
            JsonObject in = e.getAsJsonObject();
            String value = null;
            for (String k : new String[]{"value_text", "value_id", "value_id_array", "value_bool"})
                if (value == null && str(in, k) != null) value = str(in, k).trim();
            if (str(in, "field_id") != null) answers.put(str(in, "field_id"), value == null ? "" : value);
        }
        JsonArray errors = new JsonArray();
        JsonObject values = new JsonObject();
        for (JsonElement e : t.getAsJsonArray("fields")) {
            JsonObject f = e.getAsJsonObject();
            String id = str(f, "id"), title = str(f, "title_for_validation") != null ? str(f, "title_for_validation") : str(f, "title_text");
            String v = answers.getOrDefault(id, "");
            values.addProperty(id, v);
            if (f.has("hide_input_field") && f.get("hide_input_field").getAsBoolean()) continue;
            String msg = fieldError(f, title, v);
            if (msg != null) {
                JsonObject err = new JsonObject();
                err.addProperty(id, msg);
                errors.add(err);
            }
        }
        JsonObject d = new JsonObject();
        d.add("errors", errors);
        if (errors.size() > 0) {
            JsonObject o = new JsonObject();
            o.add("data", d);
            o.addProperty("success", false);
            o.add("error", error(1117, "Please correct the highlighted fields."));
            return o;
        }
        User u = optionalUser(r);
        JsonObject s = new JsonObject();
        s.addProperty("template_id", t.get("template_id").getAsInt());
        if (u != null) s.addProperty("user_id", u.id);
        s.addProperty("recruit_ambassador", r.num("recruit_ambassador", 0));
        s.add("values", values);
        formSubmissions.add(s);
        return ok(d);
    }

    private static String fieldError(JsonObject f, String title, String v) {
        List<String> rules = new ArrayList<>();
        if (f.has("validation")) for (JsonElement x : f.getAsJsonArray("validation")) rules.add(x.getAsString());
        if (v.isEmpty()) return rules.contains("required") ? title + " is required" : null;
        if ("dropdown".equals(str(f, "type"))) {
            boolean known = false;
            for (JsonElement x : f.getAsJsonArray("data")) known |= v.equals(str(x.getAsJsonObject(), "id"));
            if (!known) return "Please choose a valid " + title;
        }
        if (rules.contains("email") && !EMAIL.matcher(v).matches()) return "Please enter a valid email address";
        if (rules.contains("digit") && !v.matches("\\d+")) return title + " must be a number";
        if (rules.contains("name") && !v.matches("[\\p{L} .'-]+")) return title + " may contain letters only";
        if (rules.contains("phone") && !v.replaceAll("[\\s()+-]", "").matches("\\d{7,15}")) return "Please enter a valid phone number";
        return null;
    }

    /* ------------------------------- maps ------------------------------ */

    /** The seeded maps but those a test unlisted. */
    private JsonObject appMaps() {
        JsonObject d = seed.getAsJsonObject("maps").deepCopy();
        JsonArray list = new JsonArray();
        for (JsonElement e : d.getAsJsonArray("maps")) if (!e.getAsJsonObject().has("unlisted")) list.add(e);
        d.add("maps", list);
        return ok(d);
    }

    /* ------------------------------ events ----------------------------- */

    private JsonObject event(long id) {
        for (JsonElement e : seed.getAsJsonArray("events"))
            if (e.getAsJsonObject().get("event_id").getAsLong() == id) return e.getAsJsonObject();
        return null;
    }

    private JsonObject events(Req r) {
        boolean savedOnly = r.num("get_saved", 0) == 1;
        User u = savedOnly ? requireUser(r) : optionalUser(r);
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("events")) {
            JsonObject ev = e.getAsJsonObject();
            long id = ev.get("event_id").getAsLong();
            Integer joinee = u == null ? null : u.savedEvents.get(id);
            if (savedOnly && joinee == null) continue;
            JsonObject o = new JsonObject();
            o.add("event_id", ev.get("event_id"));
            o.add("event_title", ev.get("event_title"));
            o.add("image", ev.get("image"));
            long start = epoch(str(ev, "start"));
            o.addProperty("event_start_timestamp", start);
            o.addProperty("event_start_date", start == 0 ? null : DATE.format(Instant.ofEpochSecond(start)));
            o.add("event_status", ev.get("event_status"));
            o.add("event_type", ev.get("event_type"));
            if (ev.has("eventbrite_url")) o.add("eventbrite_url", ev.get("eventbrite_url"));
            o.add("address", ev.get("address"));
            o.addProperty("is_saved", joinee == null ? 0 : 1);
            o.addProperty("event_joinee_id", joinee == null ? 0 : joinee);
            list.add(o);
        }
        JsonObject d = new JsonObject();
        d.addProperty("code", 200);
        d.add("events", list);
        if (savedOnly && list.size() == 0) return okWith(d, 1911, "You have not saved any events yet.");
        return ok(d);
    }

    private JsonObject saveEvent(Req r) {
        User u = requireUser(r);
        long id = r.num("event_id", -1);
        if (event(id) == null) throw fail(1070, "This event is no longer available.");
        Integer joinee = u.savedEvents.get(id);
        if (joinee == null) u.savedEvents.put(id, joinee = nextJoineeId++);
        JsonObject d = new JsonObject();
        d.addProperty("event_joinee_id", joinee);
        return ok(d);
    }

    private JsonObject removeEvent(Req r) {
        User u = requireUser(r);
        long joinee = r.num("event_joinee_id", -1);
        if (!u.savedEvents.values().removeIf(v -> v == joinee)) throw fail(1072, "This event is not in your schedule.");
        return ok(null);
    }

    /* ------------------------- line-up / schedule ---------------------- */

    private List<JsonObject> performances() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("performances")) list.add(e.getAsJsonObject());
        list.sort(Comparator.comparing((JsonObject p) -> str(p, "start") == null)
                .thenComparingLong(p -> epoch(str(p, "start")))
                .thenComparingInt(p -> p.get("schedule_id").getAsInt()));
        return list;
    }

    /** One performance in the line-up/my-schedule shape; endKey differs between the two models. */
    private JsonObject performanceJson(JsonObject p, User u, String endKey) {
        long start = epoch(str(p, "start")), end = epoch(str(p, "end"));
        Integer joinee = u == null ? null : u.savedSchedules.get(p.get("schedule_id").getAsInt());
        JsonObject o = new JsonObject();
        o.add("schedule_id", p.get("schedule_id"));
        o.add("performer_name", p.get("performer_name"));
        o.add("performer_link", p.get("performer_link"));
        if (p.has("performer_fb_page")) o.add("performer_fb_page", p.get("performer_fb_page"));
        o.add("stage_id", p.get("stage_id"));
        o.add("stage_name", p.get("stage_name"));
        o.addProperty("performance_start_date", start == 0 ? null : DATE.format(Instant.ofEpochSecond(start)));
        o.addProperty("performance_start_time", start == 0 ? null : TIME.format(Instant.ofEpochSecond(start)));
        o.addProperty("performance_end_date", end == 0 ? null : DATE.format(Instant.ofEpochSecond(end)));
        o.addProperty(endKey, end == 0 ? null : TIME.format(Instant.ofEpochSecond(end)));
        o.addProperty("performance_timestamp", start);
        o.addProperty("performance_end_timestamp", end);
        o.addProperty("default_time_added", start == 0 ? 1 : 0);
        o.addProperty("is_saved", joinee == null ? 0 : 1);
        o.addProperty("schedule_joinee_id", joinee == null ? 0 : joinee);
        o.addProperty("app_id", appId);
        return o;
    }

    private JsonObject lineUp(Req r) {
        User u = optionalUser(r);
        JsonArray list = new JsonArray();
        for (JsonObject p : performances()) list.add(performanceJson(p, u, "performance_end_time"));
        JsonObject d = new JsonObject();
        d.addProperty("next_page", 0);
        d.add("schedule", list);
        d.addProperty("schedule_theme_type", String.valueOf(config().get("schedule_theme_type").getAsInt()));
        d.addProperty("total_page", 1);
        d.addProperty("total_record", list.size());
        return ok(d);
    }

    private JsonObject saveSchedule(Req r) {
        User u = requireUser(r);
        int id = (int) r.num("schedule_id", -1);
        boolean known = false;
        for (JsonObject p : performances()) known |= p.get("schedule_id").getAsInt() == id;
        if (!known) throw fail(1080, "This performance is no longer in the line-up.");
        Integer joinee = u.savedSchedules.get(id);
        if (joinee == null) u.savedSchedules.put(id, joinee = nextJoineeId++);
        JsonObject d = new JsonObject();
        d.addProperty("schedule_joinee_id", joinee);
        return ok(d);
    }

    private JsonObject removeSchedule(Req r) {
        User u = requireUser(r);
        long joinee = r.num("schedule_joinee_id", -1);
        if (!u.savedSchedules.values().removeIf(v -> v == joinee)) throw fail(1081, "This performance is not in your schedule.");
        return ok(null);
    }

    private JsonObject mySchedule(Req r) {
        User u = requireUser(r);
        Map<String, JsonObject> days = new LinkedHashMap<>();
        for (JsonObject p : performances()) {
            if (!u.savedSchedules.containsKey(p.get("schedule_id").getAsInt())) continue;
            long start = epoch(str(p, "start"));
            String date = start == 0 ? null : DATE.format(Instant.ofEpochSecond(start));
            JsonObject day = days.get(String.valueOf(date));
            if (day == null) {
                day = new JsonObject();
                day.addProperty("date", date);
                day.addProperty("date_timestamp", start == 0 ? 0 : start - start % 86400);
                day.addProperty("default_time_added", start == 0 ? 1 : 0);
                day.add("schedule", new JsonArray());
                days.put(String.valueOf(date), day);
            }
            JsonObject item = performanceJson(p, u, "performance__end_time");
            item.addProperty("timezone_id", "UTC");
            day.getAsJsonArray("schedule").add(item);
        }
        JsonArray list = new JsonArray();
        days.values().forEach(list::add);
        if (list.size() == 0) return okWith(list, 1911, "Your schedule is empty. Add performances from the line-up.");
        return ok(list);
    }

    /* ------------------------------ offers ----------------------------- */

    private JsonObject offer(User u, long id) {
        for (JsonElement e : seed.getAsJsonArray("offers")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("offer_id").getAsLong() == id && visible(o, u)) return o;
        }
        throw fail(1315, "This offer is no longer available.");
    }

    private boolean visible(JsonObject o, User u) {
        return epoch(str(o, "start")) * 1000 <= now() && !u.removedOffers.contains(o.get("offer_id").getAsInt());
    }

    private static boolean expired(JsonObject o) {
        return epoch(str(o, "end")) * 1000 < now();
    }

    private JsonObject offerJson(JsonObject o, User u) {
        JsonObject j = new JsonObject();
        for (String k : new String[]{"offer_id", "offer_name", "offer_description", "notificaion_type", "redeemable_type"}) j.add(k, o.get(k));
        j.addProperty("is_read", u.readOffers.contains(o.get("offer_id").getAsInt()) ? 1 : 0);
        j.addProperty("is_offer_expired", expired(o) ? 1 : 0);
        j.addProperty("offer_start_datetime", DATE_TIME.format(Instant.parse(str(o, "start"))));
        j.addProperty("offer_end_datetime", DATE_TIME.format(Instant.parse(str(o, "end"))));
        j.addProperty("timezone_id", "UTC");
        j.addProperty("app_id", appId);
        j.addProperty("user_id", u.id);
        return j;
    }

    private JsonObject offers(Req r) {
        User u = requireUser(r);
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("offers")) if (visible(e.getAsJsonObject(), u)) list.add(e.getAsJsonObject());
        list.sort(Comparator.comparingLong((JsonObject o) -> epoch(str(o, "start"))).reversed());
        JsonArray all = new JsonArray(), fresh = new JsonArray(), old = new JsonArray();
        for (JsonObject o : list) {
            JsonObject j = offerJson(o, u);
            all.add(j);
            (j.get("is_read").getAsInt() == 0 && !expired(o) ? fresh : old).add(j.deepCopy());
        }
        JsonObject mobile = new JsonObject(), d = new JsonObject();
        mobile.add("new", fresh);
        mobile.add("old", old);
        d.add("offers", all);
        d.add("mobile_offers", mobile);
        return ok(d);
    }

    private JsonObject offerDetail(Req r) {
        User u = requireUser(r);
        JsonObject o = offer(u, r.num("offer_id", -1));
        u.readOffers.add(o.get("offer_id").getAsInt());
        JsonObject j = offerJson(o, u), detail = new JsonObject(), d = new JsonObject();
        for (String k : new String[]{"offer_id", "offer_name", "offer_description", "redeemable_type", "timezone_id", "app_id", "user_id"})
            detail.add(k, j.get(k));
        detail.add("offer_start_date", j.get("offer_start_datetime"));
        detail.add("offer_end_date", j.get("offer_end_datetime"));
        d.add("offer_detail", detail);
        return ok(d);
    }

    private JsonObject redeemOffer(Req r) {
        User u = requireUser(r);
        JsonObject o = offer(u, r.num("offer_id", -1));
        int id = o.get("offer_id").getAsInt();
        if (o.get("notificaion_type").getAsInt() != 1) throw fail(1317, "This alert cannot be redeemed.");
        if (expired(o)) throw fail(1318, "This offer has expired.");
        if (u.redeemedOffers.contains(id)) throw fail(1319, "You have already redeemed this offer.");
        u.redeemedOffers.add(id);
        u.readOffers.add(id);
        return ok(null);
    }

    private JsonObject removeOffer(Req r) {
        User u = requireUser(r);
        int id = (int) r.num("offer_id", -1);
        boolean known = false;
        for (JsonElement e : seed.getAsJsonArray("offers")) known |= e.getAsJsonObject().get("offer_id").getAsInt() == id;
        if (!known || !u.removedOffers.add(id)) throw fail(1316, "This alert has already been removed.");
        return ok(null);
    }

    /* ------------------- read access and switches for tests ------------- */

    private User user(String email) {
        User u = users.get(email.toLowerCase());
        if (u == null) throw new IllegalArgumentException("no user " + email);
        return u;
    }

    public synchronized boolean userExists(String email) { return users.containsKey(email.toLowerCase()); }
    public synchronized boolean isEmailVerified(String email) { return user(email).verified; }
    public synchronized int verificationMailsSent(String email) { return user(email).verificationMails; }
    public synchronized int passwordResetRequests(String email) { return user(email).resetRequests; }
    public synchronized int activeSessions(String email) {
        User u = user(email);
        return (int) sessions.values().stream().filter(x -> x == u).count();
    }
    public synchronized Set<Long> savedEventIds(String email) { return new LinkedHashSet<>(user(email).savedEvents.keySet()); }
    public synchronized Set<Integer> savedScheduleIds(String email) { return new LinkedHashSet<>(user(email).savedSchedules.keySet()); }
    public synchronized Set<String> deviceTokens(String email) { return new LinkedHashSet<>(user(email).deviceTokens); }
    public synchronized Set<Integer> readOfferIds(String email) { return new LinkedHashSet<>(user(email).readOffers); }
    public synchronized Set<Integer> redeemedOfferIds(String email) { return new LinkedHashSet<>(user(email).redeemedOffers); }
    public synchronized Set<Integer> removedOfferIds(String email) { return new LinkedHashSet<>(user(email).removedOffers); }
    public synchronized List<JsonObject> formSubmissions() {
        List<JsonObject> copy = new ArrayList<>();
        formSubmissions.forEach(s -> copy.add(s.deepCopy()));
        return copy;
    }
    public synchronized boolean isAppActive() { return appActive; }
    public synchronized int getConfigRevision() { return configRevision; }
    public synchronized String getMinAppVersion() { return minAppVersion; }

    public synchronized int ticketStock(int ticketId) { return ticketing.stock(ticketId, false); }
    public synchronized int ticketAvailable(int ticketId) { return ticketing.stock(ticketId, true); }
    public synchronized int variationStock(int variationId) { return ticketing.variationStock(variationId, false); }
    public synchronized int variationAvailable(int variationId) { return ticketing.variationStock(variationId, true); }
    /** 1 = free, 2 = sold or unavailable; a seat held in a live cart also reads 2. */
    public synchronized int seatStatus(int seatId) { return ticketing.seatStatus(seatId); }
    /** The cart as JSON (cart_id, event_id, status ACTIVE/EXPIRED/REMOVED/SOLD, lines, discount_code), or null. */
    public synchronized JsonObject cart(int cartId) { return ticketing.cartJson(cartId); }
    public synchronized List<JsonObject> orders() { return ticketing.ordersCopy(); }
    public synchronized int discountUses(String code) { return ticketing.discountUses(code); }

    public synchronized void setAppActive(boolean active) { appActive = active; }
    public synchronized void setConfigRevision(int revision) { configRevision = revision; }
    public synchronized void setMinAppVersion(String version) { minAppVersion = version; }
    public synchronized void setEmailVerified(String email, boolean verified) { user(email).verified = verified; }
    /** The organiser edits a form: its template gets these fields; returns the fields it had. */
    public synchronized JsonArray setFormFields(int templateId, JsonArray fields) {
        JsonObject t = template(templateId);
        JsonArray old = t.getAsJsonArray("fields");
        t.add("fields", fields);
        return old;
    }
    /** Whether get_app_forms lists this form template (the seed's "listed"). */
    public synchronized void setFormListed(long templateId, boolean listed) { template(templateId).addProperty("listed", listed); }
    /** The app's type in get_app_status and the config: 1 single event (the seed), 2 multi-event. */
    public synchronized void setAppType(int type) {
        seed.getAsJsonObject("app").addProperty("app_type", type);
        seed.getAsJsonObject("app").getAsJsonObject("config").addProperty("app_type", type);
    }
    /** Whether get_app_maps lists this seeded map. */
    public synchronized void setMapListed(int mapId, boolean listed) {
        for (JsonElement e : seed.getAsJsonObject("maps").getAsJsonArray("maps")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("map_id").getAsInt() != mapId) continue;
            if (listed) m.remove("unlisted");
            else m.addProperty("unlisted", true);
        }
    }
    /** The organiser edits an event's checkout questions; returns the ones it had. */
    public synchronized JsonArray setSurveyQuestions(long eventId, JsonArray questions) {
        for (JsonElement e : seed.getAsJsonArray("ticket_events")) {
            if (e.getAsJsonObject().get("event_id").getAsLong() != eventId) continue;
            JsonObject detail = e.getAsJsonObject().getAsJsonObject("checkout_detail");
            JsonArray old = detail.getAsJsonArray("survey_ques");
            detail.add("survey_ques", questions);
            return old;
        }
        throw new IllegalArgumentException("no ticket event " + eventId);
    }
    /** Card payments answer unpaid (declined) until a test switches this on. */
    public synchronized void setPaymentsSucceed(boolean succeed) { ticketing.paymentsSucceed = succeed; }
    /** How long a cart holds its tickets; 0 (the default) uses the event's time_limit minutes. */
    public synchronized void setCartHoldMillis(long millis) { ticketing.holdMillis = millis; }
}
