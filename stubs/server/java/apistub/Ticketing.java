/*
 * Stand-in for the app's API server: the ticket desk. It lists tickets (normal, reserved seats,
 * add-ons with variations, password-protected ones), holds ticket quantities and seats in carts
 * for the event's time limit, prices carts (tax, service fees, discount codes) and turns a cart
 * into an order, lowering stock. Card payments answer unpaid unless a test switches them on
 * (Store.setPaymentsSucceed); a zero total needs no payment.
 */
package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static apistub.Store.dbl;
import static apistub.Store.fail;
import static apistub.Store.integer;
import static apistub.Store.ok;
import static apistub.Store.str;

final class Ticketing {

    static final class TEvent {
        long id;
        JsonObject seed;
        final List<Ticket> tickets = new ArrayList<>();
    }

    static final class Ticket {
        int id;
        TEvent event;
        JsonObject seed;
        String category;
        double price;
        int stock;
        String password;
        final List<List<Seat>> rows = new ArrayList<>();
        final List<Variation> variations = new ArrayList<>();
    }

    static final class Seat {
        int id, no, category, status;
        Ticket ticket;
    }

    static final class Variation {
        int id, stock;
        double price;
        JsonObject seed;
        Ticket ticket;
    }

    /** One priced part of a cart: a ticket with a count, its seats, or its variation counts. */
    static final class Line {
        Ticket ticket;
        int qty;
        final List<Seat> seats = new ArrayList<>();
        final Map<Variation, Integer> variations = new LinkedHashMap<>();
    }

    static final class Cart {
        int id;
        TEvent event;
        Store.User user;
        List<Line> lines;
        long expires;
        String status = "ACTIVE";
        String discountCode;
    }

    static final class Intent {
        String id, secret;
        int cartId;
        double amount;
    }

    private final Store store;
    private final Map<Long, TEvent> events = new LinkedHashMap<>();
    private final Map<Integer, Ticket> tickets = new HashMap<>();
    private final Map<Integer, Variation> variations = new HashMap<>();
    private final Map<Integer, Seat> seats = new HashMap<>();
    private final Map<Integer, Cart> carts = new LinkedHashMap<>();
    private final Map<String, Intent> intents = new HashMap<>();
    private final Map<String, JsonObject> codes = new LinkedHashMap<>();
    private final List<JsonObject> orders = new ArrayList<>();
    private int nextCartId = 5001, nextOrderId = 7001, nextIntentId = 1;
    boolean paymentsSucceed;
    long holdMillis;

    Ticketing(Store store) {
        this.store = store;
        for (JsonElement e : store.seed.getAsJsonArray("ticket_events")) {
            TEvent ev = new TEvent();
            ev.seed = e.getAsJsonObject();
            ev.id = ev.seed.get("event_id").getAsLong();
            for (JsonElement te : ev.seed.getAsJsonArray("tickets")) {
                JsonObject o = te.getAsJsonObject();
                Ticket t = new Ticket();
                t.id = o.get("ticket_id").getAsInt();
                t.event = ev;
                t.seed = o;
                t.category = str(o, "ticket_category");
                t.price = dbl(o, "price", 0);
                t.stock = integer(o, "quantity", 0);
                t.password = str(o, "password");
                if (o.has("rows")) for (JsonElement re : o.getAsJsonArray("rows")) {
                    List<Seat> row = new ArrayList<>();
                    for (JsonElement se : re.getAsJsonObject().getAsJsonArray("seats")) {
                        JsonObject so = se.getAsJsonObject();
                        Seat s = new Seat();
                        s.id = so.get("seat_id").getAsInt();
                        s.no = so.get("seat_no").getAsInt();
                        s.category = integer(so, "seat_category", 1);
                        s.status = so.get("seat_status").getAsInt();
                        s.ticket = t;
                        row.add(s);
                        seats.put(s.id, s);
                    }
                    t.rows.add(row);
                }
                if (o.has("variations")) for (JsonElement ve : o.getAsJsonArray("variations")) {
                    JsonObject vo = ve.getAsJsonObject();
                    Variation v = new Variation();
                    v.id = vo.get("variation_id").getAsInt();
                    v.price = dbl(vo, "price", 0);
                    v.stock = integer(vo, "quantity", 0);
                    v.seed = vo;
                    v.ticket = t;
                    t.variations.add(v);
                    variations.put(v.id, v);
                }
                ev.tickets.add(t);
                tickets.put(t.id, t);
            }
            events.put(ev.id, ev);
        }
        for (JsonElement e : store.seed.getAsJsonArray("discount_codes")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            codes.put(str(c, "discount_code").toUpperCase(), c);
        }
    }

    long defaultEventId() {
        return events.keySet().iterator().next();
    }

    JsonObject handle(Store.Req r) {
        expireCarts();
        switch (r.name) {
            case "get_tickets": return ticketList(r);
            case "verify_event_tickets": return verifyPassword(r);
            case "get_best_seats": return bestSeats(r);
            case "create_ticket_cart": return createCart(r);
            case "remove_cart": return removeCart(r);
            case "get_checkout_data": return checkoutData(r);
            case "checkout_detail": return checkoutDetail(r);
            case "apply_discount_code": return applyDiscount(r);
            case "create_stripe_payment_intent": return paymentIntent(r);
            case "create_ticket_sale": return createSale(r);
            default: throw new Store.Fail(404, 404, "Unknown endpoint " + r.name, null);
        }
    }

    private TEvent event(Store.Req r, boolean defaultWhenMissing) {
        long id = r.num("event_id", defaultWhenMissing ? defaultEventId() : -1);
        TEvent ev = events.get(id);
        if (ev == null) throw fail(1040, "Tickets are not on sale for this event.");
        return ev;
    }

    /* ----------------------------- stock ------------------------------ */

    private void expireCarts() {
        long now = Store.now();
        for (Cart c : carts.values()) if (c.status.equals("ACTIVE") && c.expires <= now) c.status = "EXPIRED";
    }

    private int held(Ticket t, Cart except) {
        int n = 0;
        for (Cart c : carts.values())
            if (c != except && c.status.equals("ACTIVE"))
                for (Line l : c.lines) if (l.ticket == t && t.variations.isEmpty() && t.rows.isEmpty()) n += l.qty;
        return n;
    }

    private int held(Variation v, Cart except) {
        int n = 0;
        for (Cart c : carts.values())
            if (c != except && c.status.equals("ACTIVE")) for (Line l : c.lines) n += l.variations.getOrDefault(v, 0);
        return n;
    }

    private boolean held(Seat s, Cart except) {
        for (Cart c : carts.values())
            if (c != except && c.status.equals("ACTIVE")) for (Line l : c.lines) if (l.seats.contains(s)) return true;
        return false;
    }

    private int available(Ticket t, Cart except) {
        if (!t.rows.isEmpty()) {
            int n = 0;
            for (List<Seat> row : t.rows) for (Seat s : row) if (s.status == 1 && !held(s, except)) n++;
            return n;
        }
        if (!t.variations.isEmpty()) {
            int n = 0;
            for (Variation v : t.variations) n += Math.max(0, v.stock - held(v, except));
            return n;
        }
        return Math.max(0, t.stock - held(t, except));
    }

    int stock(int ticketId, boolean minusHolds) {
        expireCarts();
        Ticket t = tickets.get(ticketId);
        if (minusHolds) return available(t, null);
        if (!t.rows.isEmpty()) {
            int n = 0;
            for (List<Seat> row : t.rows) for (Seat s : row) if (s.status == 1) n++;
            return n;
        }
        if (!t.variations.isEmpty()) return t.variations.stream().mapToInt(v -> v.stock).sum();
        return t.stock;
    }

    int variationStock(int id, boolean minusHolds) {
        expireCarts();
        Variation v = variations.get(id);
        return minusHolds ? Math.max(0, v.stock - held(v, null)) : v.stock;
    }

    int seatStatus(int id) {
        expireCarts();
        Seat s = seats.get(id);
        return s.status == 1 && !held(s, null) ? 1 : 2;
    }

    int discountUses(String code) {
        return codes.get(code.toUpperCase()).get("uses").getAsInt();
    }

    /* --------------------------- ticket list --------------------------- */

    private JsonObject ticketJson(Ticket t) {
        JsonObject o = new JsonObject(), s = t.seed;
        o.addProperty("ticket_id", t.id);
        o.add("ticket_title", s.get("ticket_title"));
        o.add("ticket_description", s.get("ticket_description"));
        o.addProperty("ticket_category", t.category);
        o.add("event_ticket_type", s.get("event_ticket_type"));
        o.add("currency_symbol", t.event.seed.get("currency_symbol"));
        o.addProperty("event_id", t.event.id);
        o.addProperty("price", t.price);
        o.addProperty("quantity", available(t, null));
        o.addProperty("initial_quantity", t.rows.isEmpty()
                ? (t.variations.isEmpty() ? integer(s, "quantity", 0) : t.variations.stream().mapToInt(v -> integer(v.seed, "quantity", 0)).sum())
                : t.rows.stream().mapToInt(List::size).sum());
        o.add("tax_in_percentage", t.event.seed.get("tax_in_percentage"));
        for (String k : new String[]{"min_tickets", "max_tickets", "quantity_visibility_type", "description_type", "limit_tickets_per_order"})
            o.add(k, s.get(k));
        o.addProperty("is_checked_in", 0);
        o.addProperty("section_id", integer(s, "section_id", 0));
        o.addProperty("is_inactive_variation", integer(s, "is_inactive_variation", 0));
        if (s.has("section_image")) o.add("section_image", s.get("section_image"));
        JsonArray rows = new JsonArray();
        int r = 0;
        for (List<Seat> row : t.rows) {
            JsonObject ro = new JsonObject(), seed = s.getAsJsonArray("rows").get(r++).getAsJsonObject();
            ro.add("row_id", seed.get("row_id"));
            ro.add("row_name", seed.get("row_name"));
            ro.addProperty("row_start_no", row.get(0).no);
            ro.addProperty("row_end_no", row.get(row.size() - 1).no);
            ro.addProperty("row_quantity", row.size());
            JsonArray sa = new JsonArray();
            for (Seat seat : row) {
                JsonObject so = new JsonObject();
                boolean locked = seat.status == 1 && held(seat, null);
                so.addProperty("seat_id", seat.id);
                so.addProperty("seat_no", seat.no);
                so.addProperty("ticket_id", t.id);
                so.addProperty("seat_category", seat.category);
                so.addProperty("seat_status", seat.status == 1 && !locked ? 1 : 2);
                so.addProperty("is_seat_locked", locked ? 1 : 0);
                sa.add(so);
            }
            ro.add("seats", sa);
            rows.add(ro);
        }
        o.add("rows", rows);
        JsonArray vars = new JsonArray();
        for (Variation v : t.variations) {
            JsonObject vo = new JsonObject();
            vo.addProperty("variation_id", v.id);
            vo.add("variation_title", v.seed.get("variation_title"));
            if (v.seed.has("variation_image")) vo.add("variation_image", v.seed.get("variation_image"));
            vo.addProperty("price", v.price);
            vo.addProperty("quantity", Math.max(0, v.stock - held(v, null)));
            vo.addProperty("ticket_id", t.id);
            vars.add(vo);
        }
        o.add("variations", vars);
        return o;
    }

    private JsonObject ticketsData(TEvent ev, List<Ticket> list) {
        JsonObject s = ev.seed, d = new JsonObject();
        JsonArray arr = new JsonArray();
        for (Ticket t : list) arr.add(ticketJson(t));
        d.add("tickets", arr);
        d.addProperty("event_id", ev.id);
        d.add("time_limit", s.get("time_limit"));
        d.add("payment_gateways", s.get("payment_gateways").deepCopy());
        d.addProperty("show_password_hiperlink", ev.tickets.stream().anyMatch(t -> t.password != null));
        d.add("tax_info", s.get("tax_info").deepCopy());
        for (String k : new String[]{"tax_in_percentage", "processing_fee", "purchase_limit", "currency", "country_code"}) d.add(k, s.get(k));
        for (Map.Entry<String, JsonElement> g : s.getAsJsonObject("google_pay").entrySet()) d.add(g.getKey(), g.getValue().deepCopy());
        return d;
    }

    private JsonObject ticketList(Store.Req r) {
        TEvent ev = event(r, true);
        List<Ticket> list = new ArrayList<>();
        for (Ticket t : ev.tickets) if (t.password == null) list.add(t);
        return ok(ticketsData(ev, list));
    }

    private JsonObject verifyPassword(Store.Req r) {
        TEvent ev = event(r, true);
        String password = r.param("password");
        Set<Integer> shown = new LinkedHashSet<>();
        for (JsonElement e : r.array("ticket_ids")) shown.add(e.getAsInt());
        List<Ticket> list = new ArrayList<>();
        for (Ticket t : ev.tickets) if (t.password != null && t.password.equals(password) && !shown.contains(t.id)) list.add(t);
        if (list.isEmpty()) throw fail(1053, "The password you entered is incorrect.");
        return ok(ticketsData(ev, list));
    }

    private JsonObject bestSeats(Store.Req r) {
        TEvent ev = event(r, false);
        int n;
        try {
            n = Integer.parseInt(String.valueOf(r.param("number_of_best_seats")));
        } catch (NumberFormatException e) {
            n = 0;
        }
        if (n < 1) throw fail(1052, "Please enter how many seats you need.");
        Set<Integer> wanted = new LinkedHashSet<>();
        String ids = r.param("ticket_ids");
        if (ids != null) for (String id : ids.split(",")) if (!id.isBlank()) wanted.add(Integer.parseInt(id.trim()));
        List<Ticket> candidates = new ArrayList<>();
        for (Ticket t : ev.tickets)
            if (!t.rows.isEmpty() && t.password == null && (wanted.isEmpty() || wanted.contains(t.id))
                    && n <= integer(t.seed, "max_tickets", Integer.MAX_VALUE)) candidates.add(t);
        List<Seat> best = null;
        Ticket bestTicket = null;
        for (Ticket t : candidates) {
            for (List<Seat> row : t.rows) {
                List<Seat> run = new ArrayList<>();
                for (Seat s : row) {
                    if (s.status == 1 && !held(s, null) && (run.isEmpty() || s.no == run.get(run.size() - 1).no + 1)) run.add(s);
                    else run = s.status == 1 && !held(s, null) ? new ArrayList<>(List.of(s)) : new ArrayList<>();
                    if (run.size() == n) break;
                }
                if (run.size() == n) { best = run; bestTicket = t; break; }
            }
            if (best != null) break;
        }
        if (best == null) for (Ticket t : candidates) {
            List<Seat> free = new ArrayList<>();
            for (List<Seat> row : t.rows) for (Seat s : row) if (s.status == 1 && !held(s, null) && free.size() < n) free.add(s);
            if (free.size() == n) { best = free; bestTicket = t; break; }
        }
        if (best == null) throw fail(1052, "Sorry, " + n + " seats are not available.");
        JsonObject item = new JsonObject(), d = new JsonObject();
        item.addProperty("ticket_id", bestTicket.id);
        item.add("ticket_title", bestTicket.seed.get("ticket_title"));
        item.add("ticket_type", bestTicket.seed.get("event_ticket_type"));
        item.addProperty("ticket_category", bestTicket.category);
        item.addProperty("quantity", n);
        item.addProperty("price", bestTicket.price);
        item.addProperty("section_id", integer(bestTicket.seed, "section_id", 0));
        JsonArray ids2 = new JsonArray();
        best.forEach(s -> ids2.add(s.id));
        item.add("seats", ids2);
        JsonArray list = new JsonArray();
        list.add(item);
        d.add("tickets", list);
        return ok(d);
    }

    /* ------------------------------ carts ------------------------------ */

    /** Reads ticket_data lines; seats are required for reserved tickets only when holding stock. */
    private List<Line> lines(TEvent ev, JsonArray data, boolean needSeats) {
        List<Line> out = new ArrayList<>();
        for (JsonElement e : data) {
            JsonObject o = e.getAsJsonObject();
            Ticket t = tickets.get(integer(o, "ticket_id", -1));
            if (t == null || t.event != ev) throw fail(1041, "One of the selected tickets is not on sale.");
            String title = str(t.seed, "ticket_title");
            Line l = new Line();
            l.ticket = t;
            l.qty = integer(o, "quantity", 0);
            if (!t.rows.isEmpty() && o.has("seats") && o.get("seats").isJsonArray() && o.getAsJsonArray("seats").size() > 0) {
                for (JsonElement s : o.getAsJsonArray("seats")) {
                    Seat seat = seats.get(s.getAsInt());
                    if (seat == null || seat.ticket != t) throw fail(1043, "A selected seat does not belong to " + title + ".");
                    if (l.seats.contains(seat)) throw fail(1043, "A seat was selected twice.");
                    l.seats.add(seat);
                }
                l.qty = l.seats.size();
            } else if (!t.rows.isEmpty() && needSeats) {
                throw fail(1043, "Please choose seats for " + title + ".");
            }
            if (!t.variations.isEmpty()) {
                JsonArray vs = o.has("variations") && o.get("variations").isJsonArray() ? o.getAsJsonArray("variations") : new JsonArray();
                for (JsonElement ve : vs) {
                    JsonObject vo = ve.getAsJsonObject();
                    Variation v = variations.get(integer(vo, "variation_id", -1));
                    if (v == null || v.ticket != t) throw fail(1044, "A selected option does not belong to " + title + ".");
                    int q = integer(vo, "quantity", 0);
                    if (q > 0) l.variations.merge(v, q, Integer::sum);
                }
                if (l.variations.isEmpty() && t.variations.size() == 1 && l.qty > 0) l.variations.put(t.variations.get(0), l.qty);
                if (l.variations.isEmpty()) throw fail(1044, "Please choose an option for " + title + ".");
                l.qty = l.variations.values().stream().mapToInt(Integer::intValue).sum();
            }
            if (l.qty <= 0) throw fail(1044, "Please choose a quantity for " + title + ".");
            out.add(l);
        }
        if (out.isEmpty()) throw fail(1044, "Please add tickets to continue.");
        return out;
    }

    /** Stock and per-order limits for lines, not counting what the given cart itself holds. */
    private void checkStock(List<Line> lines, Cart self) {
        Map<Ticket, Integer> perTicket = new LinkedHashMap<>();
        Map<Variation, Integer> perVariation = new HashMap<>();
        for (Line l : lines) {
            perTicket.merge(l.ticket, l.qty, Integer::sum);
            l.variations.forEach((v, q) -> perVariation.merge(v, q, Integer::sum));
            for (Seat s : l.seats)
                if (s.status != 1 || held(s, self)) throw fail(1043, "Seat " + s.no + " of " + str(s.ticket.seed, "ticket_title") + " is no longer available.");
        }
        for (Map.Entry<Ticket, Integer> e : perTicket.entrySet()) {
            Ticket t = e.getKey();
            String title = str(t.seed, "ticket_title");
            int min = integer(t.seed, "min_tickets", 0), max = integer(t.seed, "max_tickets", Integer.MAX_VALUE);
            if (e.getValue() < min) throw fail(1044, "There should be at least " + min + " " + title + " tickets in an order.");
            if (e.getValue() > max) throw fail(1044, "There can be at most " + max + " " + title + " tickets in an order.");
            if (t.rows.isEmpty() && t.variations.isEmpty() && e.getValue() > available(t, self))
                throw fail(1042, "Only " + available(t, self) + " " + title + " tickets are left.");
        }
        for (Map.Entry<Variation, Integer> e : perVariation.entrySet())
            if (e.getValue() > Math.max(0, e.getKey().stock - held(e.getKey(), self)))
                throw fail(1042, str(e.getKey().seed, "variation_title") + " is sold out.");
    }

    private Cart cart(Store.Req r, TEvent ev) {
        Cart c = carts.get((int) r.num("cart_id", -1));
        if (c == null || c.event != ev) throw fail(1045, "Your cart could not be found. Please select your tickets again.");
        if (c.status.equals("EXPIRED")) throw fail(1046, "Your time limit has expired, please try ordering again.");
        if (c.status.equals("SOLD")) throw fail(1047, "This order has already been placed.");
        if (!c.status.equals("ACTIVE")) throw fail(1045, "Your cart could not be found. Please select your tickets again.");
        return c;
    }

    private JsonObject createCart(Store.Req r) {
        TEvent ev = event(r, false);
        Store.User u = store.optionalUser(r);
        List<Line> lines = lines(ev, r.array("ticket_data"), true);
        List<Cart> replaced = new ArrayList<>();
        if (u != null) for (Cart c : carts.values())
            if (c.user == u && c.event == ev && c.status.equals("ACTIVE")) { c.status = "REMOVED"; replaced.add(c); }
        try {
            checkStock(lines, null);
        } catch (Store.Fail f) {
            replaced.forEach(c -> c.status = "ACTIVE");
            throw f;
        }
        Cart c = new Cart();
        c.id = nextCartId++;
        c.event = ev;
        c.user = u;
        c.lines = lines;
        c.expires = Store.now() + (holdMillis > 0 ? holdMillis : ev.seed.get("time_limit").getAsLong() * 60_000L);
        carts.put(c.id, c);
        JsonObject d = new JsonObject();
        d.addProperty("cart_id", c.id);
        return ok(d);
    }

    private JsonObject removeCart(Store.Req r) {
        TEvent ev = event(r, false);
        if (r.param("cart_id") == null) {
            Store.User u = store.optionalUser(r);
            int n = 0;
            for (Cart c : carts.values())
                if (u != null && c.user == u && c.event == ev && c.status.equals("ACTIVE")) { c.status = "REMOVED"; n++; }
            if (n == 0) throw fail(1045, "There is no cart to remove.");
            return ok(null);
        }
        Cart c = carts.get((int) r.num("cart_id", -1));
        if (c == null || c.event != ev) throw fail(1045, "Your cart could not be found.");
        if (c.status.equals("SOLD")) throw fail(1047, "This order has already been placed.");
        c.status = "REMOVED";
        return ok(null);
    }

    /* ----------------------------- pricing ----------------------------- */

    private JsonObject code(String text, TEvent ev, List<Line> lines) {
        JsonObject c = text == null ? null : codes.get(text.trim().toUpperCase());
        if (c == null || c.get("event_id").getAsLong() != ev.id) throw fail(1012, "This discount code is invalid.");
        long now = Store.now();
        if (Instant.parse(str(c, "start")).toEpochMilli() > now) throw fail(1023, "This discount code is not active yet.");
        if (Instant.parse(str(c, "end")).toEpochMilli() < now) throw fail(1015, "This discount code has expired.");
        if (c.get("uses").getAsInt() >= c.get("max_uses").getAsInt()) throw fail(1017, "This discount code has reached its usage limit.");
        if (lines.stream().noneMatch(l -> applies(c, l.ticket))) throw fail(1018, "This discount code does not apply to the selected tickets.");
        return c;
    }

    private static boolean applies(JsonObject code, Ticket t) {
        JsonArray ids = code.getAsJsonArray("ticket_ids");
        if (ids.size() == 0) return true;
        for (JsonElement e : ids) if (e.getAsInt() == t.id) return true;
        return false;
    }

    static double round2(double v) {
        return Math.round(v * 100.0) / 100.0;
    }

    /** Prices the lines: sub_total, discount, tax, service fees, total and the per-ticket split. */
    private JsonObject totals(TEvent ev, List<Line> lines, JsonObject code) {
        double sub = 0, eligible = 0;
        for (Line l : lines) {
            double amount = amount(l);
            sub += amount;
            if (code != null && applies(code, l.ticket)) eligible += amount;
        }
        int type = code == null ? 0 : code.get("discount_type").getAsInt();
        int applyType = code == null ? 0 : code.get("discount_apply_type").getAsInt();
        double value = code == null ? 0 : code.get("value").getAsDouble();
        double orderDiscount = applyType == 1 ? (type == 1 ? eligible * value / 100 : Math.min(value, eligible)) : 0;
        double factor = applyType == 1 && eligible > 0 ? (eligible - orderDiscount) / eligible : 1;
        double discount = 0;
        int paidUnits = 0;
        JsonArray perTicket = new JsonArray();
        for (Line l : lines) {
            boolean eligibleLine = code != null && applies(code, l.ticket);
            JsonObject p = new JsonObject();
            p.addProperty("ticket_category", l.ticket.category);
            p.addProperty("ticket_id", l.ticket.id);
            p.addProperty("quantity", l.qty);
            if (l.variations.isEmpty()) {
                double per = unitDiscount(l.ticket.price, eligibleLine, applyType, type, value, factor);
                discount += per * l.qty;
                if (l.ticket.price - per > 0) paidUnits += l.qty;
                splitInto(p, l.ticket.price, per, l.qty, false);
            } else {
                splitInto(p, l.ticket.price, 0, l.qty, false);
                JsonArray vs = new JsonArray();
                for (Map.Entry<Variation, Integer> e : l.variations.entrySet()) {
                    double price = e.getKey().price, per = unitDiscount(price, eligibleLine, applyType, type, value, factor);
                    discount += per * e.getValue();
                    if (price - per > 0) paidUnits += e.getValue();
                    JsonObject vo = new JsonObject();
                    vo.addProperty("variation_id", e.getKey().id);
                    vo.addProperty("quantity", e.getValue());
                    splitInto(vo, price, per, e.getValue(), true);
                    vs.add(vo);
                }
                p.add("variations", vs);
            }
            perTicket.add(p);
        }
        discount = round2(Math.min(discount, sub));
        JsonObject tax = ev.seed.getAsJsonObject("tax_info");
        double taxable = round2(sub - discount);
        double taxAmount = integer(tax, "is_add_tax", 0) == 1 ? round2(taxable * dbl(ev.seed, "tax_in_percentage", 0) / 100) : 0;
        boolean feesAdded = integer(tax, "is_service_fee_added", 0) == 1;
        double serviceFee = feesAdded ? round2(dbl(tax, "service_fee", 0) * paidUnits) : 0;
        double addServiceFee = feesAdded && taxable > 0 ? dbl(tax, "add_service_fee", 0) : 0;
        double total = round2(taxable + taxAmount + serviceFee + addServiceFee);
        JsonObject o = new JsonObject();
        o.addProperty("sub_total", round2(sub));
        o.addProperty("discount", discount);
        o.addProperty("applicable_discount", discount);
        o.addProperty("tax", taxAmount);
        // The app shows add_service_fee (checkout data) and service_fee (after a discount code) as
        // the order's service fee: both are the whole fee added to the order.
        o.addProperty("service_fee", round2(serviceFee + addServiceFee));
        o.addProperty("add_service_fee", round2(serviceFee + addServiceFee));
        o.addProperty("total_service_fee", round2(serviceFee + addServiceFee));
        o.addProperty("total", total);
        o.addProperty("is_service_fee_added", feesAdded);
        o.addProperty("card_element_required", total > 0);
        o.add("price_per_ticket", perTicket);
        if (code != null) {
            JsonObject dd = new JsonObject();
            dd.add("discount_code_id", code.get("discount_code_id"));
            dd.add("discount_code", code.get("discount_code"));
            dd.addProperty("original_discount_value", code.get("value").getAsString());
            dd.add("discount_apply_type", code.get("discount_apply_type"));
            dd.add("discount_type", code.get("discount_type"));
            o.add("discount_data", dd);
        }
        return o;
    }

    private static double amount(Line l) {
        if (l.variations.isEmpty()) return l.ticket.price * l.qty;
        double a = 0;
        for (Map.Entry<Variation, Integer> e : l.variations.entrySet()) a += e.getKey().price * e.getValue();
        return a;
    }

    private static double unitDiscount(double price, boolean eligible, int applyType, int type, double value, double factor) {
        if (!eligible) return 0;
        if (applyType == 1) return price * (1 - factor);
        if (applyType == 2) return type == 1 ? price * value / 100 : Math.min(value, price);
        return 0;
    }

    /** The app's price_per_ticket model takes whole numbers here (Int), except variation discounts. */
    private static void splitInto(JsonObject o, double price, double per, int qty, boolean variation) {
        o.addProperty("price_single_ticket", Math.round(price));
        o.addProperty("paid", Math.round(price - per));
        if (variation) {
            o.addProperty("per_ticket_discount", round2(per));
            o.addProperty("ticket_discount", round2(per * qty));
        } else {
            o.addProperty("per_ticket_discount", Math.round(per));
            o.addProperty("ticket_discount", Math.round(per * qty));
        }
    }

    /** The code sent with a request, else the one applied to the cart earlier, else none. */
    private JsonObject requestCode(Store.Req r, TEvent ev, List<Line> lines, Cart c) {
        String text = r.param("discount_code");
        if (text == null || text.isEmpty()) text = c == null ? null : c.discountCode;
        return text == null || text.isEmpty() ? null : code(text, ev, lines);
    }

    private JsonObject checkoutData(Store.Req r) {
        TEvent ev = event(r, false);
        Cart c = null;
        List<Line> lines;
        if (r.num("cart_id", 0) > 0) {
            c = cart(r, ev);
            lines = c.lines;
        } else {
            lines = lines(ev, r.array("ticket_data"), true);
            checkStock(lines, null);
        }
        JsonObject t = totals(ev, lines, requestCode(r, ev, lines, c));
        t.remove("price_per_ticket");
        return ok(t);
    }

    private JsonObject checkoutDetail(Store.Req r) {
        TEvent ev = event(r, false);
        JsonObject cd = ev.seed.getAsJsonObject("checkout_detail"), d = new JsonObject();
        JsonArray questions = cd.getAsJsonArray("survey_ques");
        d.addProperty("is_survey_ques", questions.size() > 0 ? 1 : 0);
        d.add("survey_ques", questions.deepCopy());
        d.add("default_country_code", cd.get("default_country_code"));
        d.add("skip_attendee", cd.get("skip_attendee"));
        d.add("purchase_limit", ev.seed.get("purchase_limit"));
        return ok(d);
    }

    private JsonObject applyDiscount(Store.Req r) {
        TEvent ev = event(r, false);
        String text = r.param("discount_code");
        if (text == null || text.isEmpty()) throw fail(1012, "Please enter a discount code.");
        Cart c = r.num("cart_id", 0) > 0 ? cart(r, ev) : null;
        List<Line> lines = c != null ? c.lines : lines(ev, r.array("ticket_data"), false);
        JsonObject code = code(text, ev, lines);
        if (c != null) c.discountCode = str(code, "discount_code");
        return ok(totals(ev, lines, code));
    }

    /* ------------------------- payment and sale ------------------------ */

    private JsonObject paymentIntent(Store.Req r) {
        TEvent ev = event(r, false);
        Cart c = cart(r, ev);
        double total = totals(ev, c.lines, requestCode(r, ev, c.lines, c)).get("total").getAsDouble();
        if (total <= 0) throw fail(1051, "This order is free and needs no payment.");
        Intent i = new Intent();
        i.id = "pi_apistub_" + nextIntentId++;
        i.secret = i.id + "_secret_" + Store.hex(8);
        i.cartId = c.id;
        i.amount = total;
        intents.put(i.id, i);
        JsonObject d = new JsonObject();
        d.addProperty("client_secret", i.secret);
        d.add("stripe_publishable_key", store.seed.getAsJsonObject("app").get("stripe_publishable_key"));
        return ok(d);
    }

    private JsonObject createSale(Store.Req r) {
        TEvent ev = event(r, false);
        Cart c = cart(r, ev);
        JsonArray sent = r.array("ticket_data");
        if (sent.size() > 0) matchCart(c, sent);
        String email = r.param("email_id"), first = r.param("buyer_first_name"), last = r.param("buyer_last_name");
        if (first == null || first.isEmpty() || last == null || last.isEmpty()) throw fail(1048, "Buyer first and last name are required.");
        if (email == null || !Store.EMAIL.matcher(email).matches()) throw fail(1048, "Please enter a valid buyer email address.");
        JsonObject country = country((int) r.num("country_id", 0));
        String state = r.param("state_name");
        if (country != null && state != null && !state.isEmpty() && country.getAsJsonArray("states").size() > 0) {
            boolean known = false;
            for (JsonElement s : country.getAsJsonArray("states"))
                known |= state.equalsIgnoreCase(str(s.getAsJsonObject(), "code")) || state.equalsIgnoreCase(str(s.getAsJsonObject(), "state_name"));
            if (!known) throw fail(1048, "Please choose a valid state.");
        }
        Set<Integer> inCart = new LinkedHashSet<>();
        c.lines.forEach(l -> inCart.add(l.ticket.id));
        JsonArray owners = r.array("ticket_owner_data");
        for (JsonElement e : owners) {
            int tid = e.isJsonObject() ? integer(e.getAsJsonObject(), "ticket_id", -1) : -1;
            if (tid != -1 && !inCart.contains(tid)) throw fail(1048, "An attendee is assigned to a ticket that is not in this order.");
        }
        JsonObject code = requestCode(r, ev, c.lines, c);
        JsonObject totals = totals(ev, c.lines, code);
        double total = totals.get("total").getAsDouble();
        String payment = null;
        if (total > 0) {
            for (String k : new String[]{"payment_intent_id", "payment_method_id", "payment_token", "encrypted_payment_token"})
                if (payment == null && r.param(k) != null && !r.param(k).isEmpty()) payment = r.param(k);
            if (payment == null) throw fail(1049, "Payment details are required for this order.");
            String intentId = r.param("payment_intent_id");
            if (intentId != null && !intentId.isEmpty()) {
                Intent i = intents.get(intentId);
                if (i == null || i.cartId != c.id || Math.abs(i.amount - total) > 0.001) throw fail(1050, "The payment could not be verified.");
            }
            if (!paymentsSucceed) throw fail(1050, "Your payment was declined. You have not been charged.");
        }
        for (Line l : c.lines) {
            if (!l.seats.isEmpty()) l.seats.forEach(s -> s.status = 2);
            else if (!l.variations.isEmpty()) l.variations.forEach((v, q) -> v.stock -= q);
            else l.ticket.stock -= l.qty;
        }
        if (code != null) code.addProperty("uses", code.get("uses").getAsInt() + 1);
        c.status = "SOLD";
        Store.User u = store.optionalUser(r);
        JsonObject order = new JsonObject();
        int orderId = nextOrderId++;
        order.addProperty("order_id", orderId);
        order.addProperty("transaction_id", "txn_" + Store.hex(6));
        order.addProperty("code", "SSF-" + orderId);
        order.addProperty("auth_code", total > 0 ? "auth_" + Store.hex(4) : "");
        order.addProperty("cart_id", c.id);
        order.addProperty("event_id", ev.id);
        if (u != null) order.addProperty("user_id", u.id);
        order.addProperty("buyer_email", email);
        order.addProperty("buyer_first_name", first);
        order.addProperty("buyer_last_name", last);
        order.addProperty("phone", r.param("phone"));
        order.addProperty("payment_type", r.param("payment_type"));
        order.addProperty("payment_reference", payment);
        order.addProperty("paid", total > 0);
        order.addProperty("discount_code", code == null ? null : str(code, "discount_code"));
        order.add("totals", totals);
        order.add("lines", linesJson(c.lines));
        order.add("ticket_owner_data", owners.deepCopy());
        orders.add(order);
        JsonObject d = new JsonObject();
        d.add("order_id", order.get("order_id"));
        d.add("transaction_id", order.get("transaction_id"));
        d.add("code", order.get("code"));
        d.add("auth_code", order.get("auth_code"));
        d.addProperty("is_ticket_sale_inserted", true);
        d.addProperty("is_ticket_owner_info_inserted", owners.size() > 0);
        d.addProperty("is_ticket_transanction_log_inserted", true);
        return ok(d);
    }

    /** The sale's ticket_data must name the same tickets, counts and seats as the held cart. */
    private void matchCart(Cart c, JsonArray sent) {
        Map<Integer, Integer> want = new HashMap<>(), got = new HashMap<>();
        Set<Integer> wantSeats = new LinkedHashSet<>(), gotSeats = new LinkedHashSet<>();
        for (Line l : c.lines) {
            want.merge(l.ticket.id, l.qty, Integer::sum);
            l.seats.forEach(s -> wantSeats.add(s.id));
        }
        for (JsonElement e : sent) {
            if (!e.isJsonObject()) continue;
            JsonObject o = e.getAsJsonObject();
            got.merge(integer(o, "ticket_id", -1), integer(o, "quantity", 0), Integer::sum);
            if (o.has("seats") && o.get("seats").isJsonArray()) for (JsonElement s : o.getAsJsonArray("seats")) gotSeats.add(s.getAsInt());
        }
        if (!want.equals(got) || !wantSeats.equals(gotSeats)) throw fail(1044, "The tickets do not match your cart. Please select your tickets again.");
    }

    private JsonObject country(int id) {
        if (id <= 0) return null;
        for (JsonElement e : store.seed.getAsJsonArray("countries"))
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        throw fail(1048, "Please choose a valid country.");
    }

    private static JsonArray linesJson(List<Line> lines) {
        JsonArray a = new JsonArray();
        for (Line l : lines) {
            JsonObject o = new JsonObject();
            o.addProperty("ticket_id", l.ticket.id);
            o.addProperty("quantity", l.qty);
            JsonArray s = new JsonArray();
            l.seats.forEach(x -> s.add(x.id));
            o.add("seats", s);
            JsonObject v = new JsonObject();
            l.variations.forEach((k, q) -> v.addProperty(String.valueOf(k.id), q));
            o.add("variations", v);
            a.add(o);
        }
        return a;
    }

    JsonObject cartJson(int id) {
        expireCarts();
        Cart c = carts.get(id);
        if (c == null) return null;
        JsonObject o = new JsonObject();
        o.addProperty("cart_id", c.id);
        o.addProperty("event_id", c.event.id);
        o.addProperty("status", c.status);
        o.addProperty("expires_at_millis", c.expires);
        o.addProperty("discount_code", c.discountCode);
        if (c.user != null) o.addProperty("user_id", c.user.id);
        o.add("lines", linesJson(c.lines));
        return o;
    }

    List<JsonObject> ordersCopy() {
        List<JsonObject> copy = new ArrayList<>();
        orders.forEach(o -> copy.add(o.deepCopy()));
        return copy;
    }
}
