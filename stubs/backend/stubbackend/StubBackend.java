/*
 * STUB BACKEND: a small stand-in for the server behind the app's Interfaces.BethereApi, which
 * can't be had here. It answers each endpoint that the app calls, in the form written there, on
 * this machine's loopback, keeping its state in memory. The place, its photos, preset delivery
 * addresses and menu come from stubs/backend/data/place.json, its images from data/images.
 * Paths under /restaurant/ are the restaurant's side (another program): they accept a requested
 * pre-order with a delivery fee, or decline it with a note.
 *
 * Start: see README.md (port 8089 by default; -Dstub.port or the first argument changes it).
 */
package stubbackend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers HTTP on loopback through one synchronized handler, so requests run one at a time. It
 * parses the query, any form body and the Authorization header into a Request, then route tries
 * method and path patterns in order. Images, sign-up, log-in, password reset and the /restaurant/
 * paths are open; every other path needs "Token token=" plus a known user's token, or gets 401.
 * State lives in in-memory lists sharing one nextId counter. A payment is paid only after this
 * sequence: bethere, pre-order (payment pending), restaurant accept (sent), submit (completed).
 * Any RuntimeException becomes a 400 reply.
 */
public class StubBackend {

    static final Path DATA = Paths.get("stubs", "backend", "data");

    private final HttpServer server;
    private final JsonObject data;
    private final String placeId;

    private final List<JsonObject> users = new ArrayList<>();
    private final Map<Integer, String> passwords = new HashMap<>();
    private final List<JsonObject> betheres = new ArrayList<>();
    private final List<JsonObject> preOrders = new ArrayList<>();
    private final List<JsonObject> payments = new ArrayList<>();
    private final List<JsonObject> cards = new ArrayList<>();
    private final List<JsonObject> activities = new ArrayList<>();
    private int nextId = 1;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stub.port", 8089);
        StubBackend backend = start(port);
        System.out.println("Stub backend on http://localhost:" + backend.port() + "/");
    }

    /**
     * Port 0 takes a free one.
     */
    public static StubBackend start(int port) throws IOException {
        return new StubBackend(port);
    }

    private StubBackend(int port) throws IOException {
        try (Reader reader = Files.newBufferedReader(DATA.resolve("place.json"))) {
            data = new JsonParser().parse(reader).getAsJsonObject();
        }
        placeId = data.getAsJsonObject("place").get("id").getAsString();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    // ---- the HTTP layer ----

    /** A reply: status and body (a JsonElement, a String or bytes). */
    static class Reply {
        final int status;
        final Object body;

        Reply(int status, Object body) {
            this.status = status;
            this.body = body;
        }
    }

    static class Request {
        String method;
        String path;
        Map<String, String> query = new HashMap<>();
        Map<String, String> form = new HashMap<>();
        String body;
        String auth;
        Matcher match;

        String param(String name) {
            return query.containsKey(name) ? query.get(name) : form.get(name);
        }

        int id(int group) {
            return Integer.parseInt(match.group(group));
        }
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = new Request();
            request.method = exchange.getRequestMethod();
            request.path = exchange.getRequestURI().getRawPath();
            parse(exchange.getRequestURI().getRawQuery(), request.query);
            try (InputStream in = exchange.getRequestBody()) {
                request.body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded"))
                parse(request.body, request.form);
            request.auth = exchange.getRequestHeaders().getFirst("Authorization");
            reply = route(request);
        } catch (RuntimeException e) {
            reply = error(400, "Bad request: " + e.getMessage());
        }
        byte[] bytes;
        String contentType;
        if (reply.body instanceof byte[]) {
            bytes = (byte[]) reply.body;
            contentType = "image/png";
        } else if (reply.body instanceof String) {
            bytes = ((String) reply.body).getBytes(StandardCharsets.UTF_8);
            contentType = "text/plain; charset=utf-8";
        } else {
            bytes = new Gson().toJson((JsonElement) reply.body).getBytes(StandardCharsets.UTF_8);
            contentType = "application/json; charset=utf-8";
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(reply.status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parse(String encoded, Map<String, String> into) {
        if (encoded == null || encoded.isEmpty())
            return;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private boolean is(Request request, String method, String pathPattern) {
        if (!request.method.equals(method))
            return false;
        Matcher matcher = Pattern.compile(pathPattern).matcher(request.path);
        if (!matcher.matches())
            return false;
        request.match = matcher;
        return true;
    }

    private Reply route(Request r) throws IOException {
        if (is(r, "GET", "/images/([\\w.-]+)"))
            return image(r.match.group(1));
        if (is(r, "POST", "/v2/users"))
            return register(r);
        if (is(r, "POST", "/v2/users/login"))
            return login(r);
        if (is(r, "POST", "/v2/users/reset_password"))
            return resetPassword(r);
        if (is(r, "POST", "/restaurant/pre_orders/(\\d+)/accept"))
            return accept(r);
        if (is(r, "POST", "/restaurant/pre_orders/(\\d+)/decline"))
            return decline(r);

        JsonObject user = userByToken(r.auth);
        if (user == null)
            return error(401, "Please log in");
        int userId = user.get("id").getAsInt();

        if (is(r, "GET", "/v2/users/(\\d+)"))
            return r.id(1) == userId ? ok(user) : error(403, "Not your account");
        if (is(r, "PUT", "/v2/users/(\\d+)"))
            return r.id(1) == userId ? updateUser(r, user) : error(403, "Not your account");
        if (is(r, "GET", "/v2/users/(\\d+)/latest_seldalor"))
            return latestSeldalor(r, userId);
        if (is(r, "GET", "/v2/places/(\\w+)(/preset_delivery_addresses|/menu|/photos)?")) {
            if (!r.match.group(1).equals(placeId))
                return error(404, "No such place");
            String part = r.match.group(2);
            if (part == null)
                return ok(data.get("place"));
            if (part.equals("/photos"))
                return ok(data.get("photos"));
            if (part.equals("/menu"))
                return ok(data.get("menu"));
            JsonObject addresses = new JsonObject();
            addresses.add("preset_delivery_addresses_by_category", data.get("preset_delivery_addresses_by_category"));
            return ok(addresses);
        }
        if (is(r, "POST", "/v2/seldalor"))
            return createBethere(r, userId);
        if (is(r, "GET", "/v2/seldalor/(\\d+)/business_screen"))
            return businessScreen(r.id(1), userId);
        if (is(r, "POST", "/v2/pre_orders"))
            return createPreOrder(r, userId);
        if (is(r, "GET", "/v2/pre_orders/(\\d+)")) {
            JsonObject preOrder = ownPreOrder(r.id(1), userId);
            return preOrder == null ? error(404, "No such pre-order") : ok(preOrder);
        }
        if (is(r, "POST", "/v2/pre_orders/(\\d+)/cancel"))
            return cancel(r.id(1), userId);
        if (is(r, "GET", "/v2/activities"))
            return ok(newestFirst(activities, "user_id", userId));
        if (is(r, "POST", "/v2/cards"))
            return createCard(r.param("stripeToken"), userId);
        if (is(r, "GET", "/v2/cards"))
            return ok(cardsOf(userId));
        if (is(r, "DELETE", "/v2/cards/(\\w+)"))
            return deleteCard(r.match.group(1), userId);
        if (is(r, "POST", "/v2/cards/(\\w+)/make_default"))
            return makeDefault(r.match.group(1), userId);
        if (is(r, "POST", "/v2/payments/(\\d+)/submit"))
            return pay(r, userId);
        return error(404, "No route for " + r.method + " " + r.path);
    }

    private static Reply ok(JsonElement body) {
        return new Reply(200, body);
    }

    private static Reply error(int status, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("message", message);
        return new Reply(status, body);
    }

    private Reply image(String name) throws IOException {
        Path file = DATA.resolve("images").resolve(name);
        return Files.exists(file) ? new Reply(200, Files.readAllBytes(file)) : error(404, "No such image");
    }

    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    private static JsonObject find(List<JsonObject> list, String key, Object value) {
        for (JsonObject item : list) {
            if (item.has(key) && !item.get(key).isJsonNull() && item.get(key).getAsString().equals(String.valueOf(value)))
                return item;
        }
        return null;
    }

    private static JsonArray newestFirst(List<JsonObject> list, String key, Object value) {
        JsonArray result = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).get(key).getAsString().equals(String.valueOf(value)))
                result.add(list.get(i));
        }
        return result;
    }

    // ---- users ----

    private static final String[] USER_FIELDS = {"email", "first_name", "last_name", "username", "company_name",
            "phone_number", "office_number", "recommended_by"};

    private JsonObject userByToken(String auth) {
        if (auth == null || !auth.startsWith("Token token="))
            return null;
        return find(users, "token", auth.substring("Token token=".length()));
    }

    private Reply register(Request r) {
        String email = r.param("user[email]");
        String username = r.param("user[username]");
        if (email == null || email.isEmpty() || username == null || username.isEmpty() || r.param("user[password]") == null)
            return error(422, "Mail, username and password are required");
        if (find(users, "email", email) != null || find(users, "username", username) != null)
            return error(422, "The username or mail is already in use");
        JsonObject user = new JsonObject();
        user.addProperty("id", nextId++);
        user.addProperty("token", UUID.randomUUID().toString());
        for (String field : USER_FIELDS)
            user.addProperty(field, r.param("user[" + field + "]"));
        user.addProperty("allow_email_notifications", true);
        users.add(user);
        passwords.put(user.get("id").getAsInt(), r.param("user[password]"));
        return new Reply(201, user);
    }

    private Reply login(Request r) {
        JsonObject user = find(users, "email", r.param("user[email]"));
        if (user == null || !passwords.get(user.get("id").getAsInt()).equals(r.param("user[password]")))
            return error(401, "Wrong mail or password");
        return ok(user);
    }

    private Reply resetPassword(Request r) {
        if (find(users, "email", r.param("email")) == null)
            return error(404, "No user with this mail");
        return new Reply(200, "A reset link was sent to " + r.param("email"));
    }

    /**
     * Changes only the fields sent.
     */
    private Reply updateUser(Request r, JsonObject user) {
        String username = r.param("user[username]");
        JsonObject other = username == null ? null : find(users, "username", username);
        if (other != null && other != user)
            return error(422, "The username is already in use");
        for (String field : USER_FIELDS) {
            if (!field.equals("email") && r.param("user[" + field + "]") != null)
                user.addProperty(field, r.param("user[" + field + "]"));
        }
        if (r.param("user[allow_email_notifications]") != null)
            user.addProperty("allow_email_notifications", Boolean.parseBoolean(r.param("user[allow_email_notifications]")));
        return ok(user);
    }

    // ---- betheres, pre-orders, payments ----

    private Reply createBethere(Request r, int userId) {
        if (!String.valueOf(userId).equals(r.param("bethere[user_id]")))
            return error(403, "Not your account");
        if (!placeId.equals(r.param("bethere[place_id]")))
            return error(404, "No such place");
        JsonObject bethere = new JsonObject();
        bethere.addProperty("id", nextId++);
        bethere.addProperty("bethere_type", Integer.parseInt(r.param("bethere[bethere_type]")));
        bethere.addProperty("user_id", userId);
        bethere.addProperty("place_id", placeId);
        bethere.addProperty("bethere_at", r.param("bethere[bethere_at]"));
        bethere.addProperty("created_at", now());
        betheres.add(bethere);
        return new Reply(201, bethere);
    }

    private Reply latestSeldalor(Request r, int userId) {
        if (r.id(1) != userId)
            return error(403, "Not your account");
        JsonArray result = new JsonArray();
        for (JsonElement bethere : newestFirst(betheres, "user_id", userId)) {
            String place = r.param("place_id");
            if (place == null || place.equals(bethere.getAsJsonObject().get("place_id").getAsString()))
                result.add(bethere);
        }
        return ok(result);
    }

    private JsonObject ownBethere(int bethereId, int userId) {
        JsonObject bethere = find(betheres, "id", bethereId);
        return bethere != null && bethere.get("user_id").getAsInt() == userId ? bethere : null;
    }

    private JsonObject ownPreOrder(int id, int userId) {
        JsonObject preOrder = find(preOrders, "id", id);
        return preOrder != null && ownBethere(preOrder.get("bethere_id").getAsInt(), userId) != null ? preOrder : null;
    }

    private Reply businessScreen(int bethereId, int userId) {
        if (ownBethere(bethereId, userId) == null)
            return error(404, "No such bethere");
        JsonObject preOrderInfo = new JsonObject();
        preOrderInfo.addProperty("enabled", true);
        preOrderInfo.addProperty("locked", false);
        preOrderInfo.addProperty("order_type", "Take Out");
        JsonObject preOrder = find(preOrders, "bethere_id", bethereId);
        preOrderInfo.add("pre_order", preOrder == null ? JsonNull.INSTANCE : preOrder);
        preOrderInfo.add("menu", data.get("menu"));
        JsonObject paymentInfo = new JsonObject();
        paymentInfo.addProperty("enabled", true);
        paymentInfo.addProperty("locked", false);
        paymentInfo.addProperty("publishable_key", data.get("publishable_key").getAsString());
        JsonObject payment = find(payments, "bethere_id", bethereId);
        paymentInfo.add("payment", payment == null ? JsonNull.INSTANCE : payment);
        JsonObject screen = new JsonObject();
        screen.add("pre_order_info", preOrderInfo);
        screen.add("payment_info", paymentInfo);
        return ok(screen);
    }

    /** The menu's items and extras by id. */
    private Map<Integer, JsonObject> menuItems() {
        Map<Integer, JsonObject> items = new HashMap<>();
        for (JsonElement category : data.getAsJsonObject("menu").getAsJsonArray("items_by_category")) {
            for (JsonElement item : category.getAsJsonObject().getAsJsonArray("main_items")) {
                items.put(item.getAsJsonObject().get("id").getAsInt(), item.getAsJsonObject());
                for (JsonElement extra : item.getAsJsonObject().getAsJsonArray("extra_items"))
                    items.put(extra.getAsJsonObject().get("id").getAsInt(), extra.getAsJsonObject());
            }
        }
        return items;
    }

    private static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    /**
     * Stores the pre-order in state "requested", its bill computed from the menu's prices, and
     * the bethere's payment, which is billed once the restaurant accepts.
     */
    private Reply createPreOrder(Request r, int userId) {
        JsonObject body = new JsonParser().parse(r.body).getAsJsonObject().getAsJsonObject("pre_order");
        JsonObject bethere = ownBethere(body.get("bethere_id").getAsInt(), userId);
        if (bethere == null)
            return error(404, "No such bethere");
        if (find(preOrders, "bethere_id", bethere.get("id").getAsInt()) != null)
            return error(422, "This bethere already has a pre-order");
        Map<Integer, JsonObject> menu = menuItems();
        double bill = 0;
        JsonArray items = new JsonArray();
        for (JsonElement element : body.getAsJsonArray("pre_order_items_attributes")) {
            JsonObject sent = element.getAsJsonObject();
            JsonObject menuItem = menu.get(sent.get("menu_item_id").getAsInt());
            int quantity = sent.get("quantity").getAsInt();
            if (menuItem == null || quantity < 1)
                return error(422, "Unknown item or quantity");
            double price = menuItem.get("price_value").getAsDouble();
            JsonArray extras = new JsonArray();
            for (JsonElement extraElement : sent.getAsJsonArray("pre_order_item_extras_attributes")) {
                JsonObject extra = menu.get(extraElement.getAsJsonObject().get("menu_item_id").getAsInt());
                if (extra == null)
                    return error(422, "Unknown extra");
                price += extra.get("price_value").getAsDouble();
                JsonObject extraItem = new JsonObject();
                extraItem.add("menu_item_id", extra.get("id"));
                extras.add(extraItem);
            }
            bill += price * quantity;
            JsonObject item = new JsonObject();
            item.add("menu_item_id", menuItem.get("id"));
            item.addProperty("quantity", quantity);
            item.add("note", sent.get("note"));
            item.add("pre_order_item_extras", extras);
            items.add(item);
        }
        JsonObject preOrder = new JsonObject();
        preOrder.addProperty("id", nextId++);
        preOrder.add("bethere_id", bethere.get("id"));
        preOrder.addProperty("state", "requested");
        preOrder.add("decline_note", JsonNull.INSTANCE);
        preOrder.addProperty("currency", data.get("currency").getAsString());
        preOrder.addProperty("bill", money(bill));
        preOrder.add("bill_info", billInfo(bill, 0));
        preOrder.add("pre_order_items", items);
        preOrder.add("pre_order_at", bethere.get("bethere_at"));
        preOrder.add("delivery_address", body.get("delivery_address_attributes"));
        preOrders.add(preOrder);

        JsonObject payment = new JsonObject();
        payment.addProperty("id", nextId++);
        payment.add("bethere_id", bethere.get("id"));
        payment.addProperty("state", "pending");
        payment.addProperty("bill", money(bill));
        payment.addProperty("currency", data.get("currency").getAsString());
        payment.addProperty("user_dismissed", false);
        payment.addProperty("created_at", now());
        payments.add(payment);
        return new Reply(201, preOrder);
    }

    private JsonObject billInfo(double bill, double deliveryFee) {
        JsonObject info = new JsonObject();
        info.addProperty("currency", data.get("currency").getAsString());
        info.addProperty("currency_iso", data.get("currency_iso").getAsString());
        info.addProperty("fees", money(0));
        info.addProperty("delivery_fee", money(deliveryFee));
        info.addProperty("charge", money(bill + deliveryFee));
        return info;
    }

    private Reply cancel(int id, int userId) {
        JsonObject preOrder = ownPreOrder(id, userId);
        if (preOrder == null)
            return error(404, "No such pre-order");
        if (preOrder.get("state").getAsString().equals("requested"))
            preOrder.addProperty("state", "cancelled");
        else
            find(payments, "bethere_id", preOrder.get("bethere_id").getAsInt()).addProperty("user_dismissed", true);
        return new Reply(200, preOrder.get("state").getAsString());
    }

    private void addActivity(JsonObject preOrder, String text) {
        JsonObject bethere = find(betheres, "id", preOrder.get("bethere_id").getAsInt());
        JsonObject activity = new JsonObject();
        activity.addProperty("id", nextId++);
        activity.add("user_id", bethere.get("user_id"));
        activity.addProperty("text", text);
        activity.add("goto_secondary_id", bethere.get("id"));
        activity.addProperty("created_at", now());
        activities.add(activity);
    }

    private Reply accept(Request r) {
        JsonObject preOrder = find(preOrders, "id", r.id(1));
        if (preOrder == null || !preOrder.get("state").getAsString().equals("requested"))
            return error(422, "Only a requested pre-order can be accepted");
        double fee = Double.parseDouble(r.param("delivery_fee") == null ? "0" : r.param("delivery_fee"));
        double bill = preOrder.get("bill").getAsDouble();
        preOrder.addProperty("state", "accepted");
        preOrder.add("bill_info", billInfo(bill, fee));
        JsonObject payment = find(payments, "bethere_id", preOrder.get("bethere_id").getAsInt());
        payment.addProperty("state", "sent");
        payment.addProperty("delivery_fee", money(fee));
        payment.addProperty("fees", money(0));
        payment.addProperty("charge", money(bill + fee));
        payment.addProperty("currency_iso", data.get("currency_iso").getAsString());
        addActivity(preOrder, "Your order was <b>accepted</b>");
        return ok(preOrder);
    }

    private Reply decline(Request r) {
        JsonObject preOrder = find(preOrders, "id", r.id(1));
        if (preOrder == null || !preOrder.get("state").getAsString().equals("requested"))
            return error(422, "Only a requested pre-order can be declined");
        preOrder.addProperty("state", "declined");
        preOrder.addProperty("decline_note", r.param("note"));
        addActivity(preOrder, "Your order was <b>declined</b>");
        return ok(preOrder);
    }

    // ---- cards and payments ----

    private JsonArray cardsOf(int userId) {
        JsonArray result = new JsonArray();
        for (JsonObject card : cards) {
            if (card.get("user_id").getAsInt() == userId)
                result.add(card);
        }
        return result;
    }

    /**
     * Reads brand and last four digits from a token of the card tokenization stand-in
     * (stubs/cardtokens): "tok_BRAND_LAST4_RANDOM".
     */
    private Reply createCard(String token, int userId) {
        String[] parts = token == null ? new String[0] : token.split("_");
        if (parts.length != 4 || !parts[0].equals("tok") || !parts[2].matches("\\d{4}"))
            return error(400, "The card token is not valid");
        JsonObject card = new JsonObject();
        card.addProperty("id", "card" + nextId++);
        card.addProperty("user_id", userId);
        card.addProperty("brand", parts[1]);
        card.addProperty("last4", parts[2]);
        card.addProperty("default_card", cardsOf(userId).size() == 0);
        cards.add(card);
        return new Reply(201, card);
    }

    private JsonObject ownCard(String id, int userId) {
        JsonObject card = find(cards, "id", id);
        return card != null && card.get("user_id").getAsInt() == userId ? card : null;
    }

    private Reply deleteCard(String id, int userId) {
        JsonObject card = ownCard(id, userId);
        if (card == null)
            return error(404, "Unknown card");
        cards.remove(card);
        return new Reply(200, "deleted");
    }

    private Reply makeDefault(String id, int userId) {
        JsonObject card = ownCard(id, userId);
        if (card == null)
            return error(404, "Unknown card");
        for (JsonElement other : cardsOf(userId))
            other.getAsJsonObject().addProperty("default_card", false);
        card.addProperty("default_card", true);
        return ok(card);
    }

    private Reply pay(Request r, int userId) {
        JsonObject payment = find(payments, "id", r.id(1));
        if (payment == null || ownBethere(payment.get("bethere_id").getAsInt(), userId) == null)
            return error(404, "Unknown payment");
        if (!payment.get("state").getAsString().equals("sent"))
            return error(422, payment.get("state").getAsString().equals("completed") ? "This order is already paid" : "This order has not been billed yet");
        String cardId = r.param("card_id");
        if (cardId != null) {
            if (ownCard(cardId, userId) == null)
                return error(404, "Unknown card");
        } else {
            String token = r.param("payment[stripeToken]");
            if (token == null || !token.matches("tok_\\w+_\\d{4}_\\w+"))
                return error(400, "The card token is not valid");
            if (Boolean.parseBoolean(r.param("save_card")))
                createCard(token, userId);
        }
        payment.addProperty("state", "completed");
        addActivity(find(preOrders, "bethere_id", payment.get("bethere_id").getAsInt()), "Your order was <b>paid</b>");
        return ok(payment);
    }
}
