/*
 * Stand-in for the game's SDK server and the ad mediation server (standin.ServerStandIn), not the
 * maker's code and not the real servers: a small in-memory HTTP server on loopback (JDK
 * com.sun.net.httpserver) that answers the SDK's request classes and UpAds' config fetch in the
 * project's protocol. Accounts and orders live in memory only and are made from what it is sent.
 */
package standin;

import com.dradelia.google.safe.TJEncrypt;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.up.ads.UpAds;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK server and the ad mediation server in one loopback HTTP server. SDK requests carry the
 * form field {@code ginfo} (TJEncrypt text of a JSON object) and get
 * {@code {"code","msg","state","data"}}; {@code adconfig} speaks UpAds' interleaved encoding.
 * Each request is logged on System.out as "ServerStandIn: &lt;path&gt; &lt;JSON&gt;".
 */
public class ServerStandIn {

    private static final String FB_APP_ID = "100000000000001";
    private static final String NOTICE = "Welcome! You are playing on the local server stand-in.";
    private static final String AD_UNIT_EXAMPLE = "ca-app-pub-0000000000000000/1111111111";
    private static final String AD_VIDEO_EXAMPLE = "ca-app-pub-0000000000000000/2222222222";

    private static ServerStandIn running;

    private final HttpServer server;
    private final int port;

    // accounts and orders
    private final Map<String, Account> accountsByName = new HashMap<>();
    private final Map<String, Account> accountsByToken = new HashMap<>();
    private final Map<String, Account> guestsByDevice = new HashMap<>();
    /** Tied accounts by tiedtype + ":" + tiedid. */
    private final Map<String, Account> accountsByTie = new HashMap<>();
    private final Map<String, String> deviceIdsByAdid = new HashMap<>();
    private final Map<String, Order> ordersByNumber = new HashMap<>();
    private final Map<String, Order> ordersByUuid = new HashMap<>();
    private Order latestOrder;
    private int nextUserId;

    // settings
    private Integer updateType;
    private String updateUrl;
    private String updateContent;
    private int payState;
    private int payCode;
    private String adR;
    private String adK;
    private String adP;
    private final Map<String, Reply> failures = new HashMap<>();
    private final Map<String, Integer> hits = new HashMap<>();
    private final Set<String> broken = new HashSet<>();

    /** An account as the server keeps it. */
    private static class Account {
        String userId;
        String name;
        String password;
        String token = UUID.randomUUID().toString();
        String tiedId;
        String tiedType;

        JSONObject toJson() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("uencrypt", token);
            json.put("userid", userId);
            json.put("account", name);
            json.put("password", password);
            if (tiedId != null) {
                json.put("tiedid", tiedId);
                json.put("tiedtype", tiedType);
            }
            return json;
        }
    }

    /** A pay order. */
    private static class Order {
        String number;
        String price;
        String payWay = "google";
    }

    /** A reply of the SDK protocol. */
    private static class Reply {
        final int code;
        final String msg;
        final int state;
        final String data;

        Reply(int code, String msg, int state, String data) {
            this.code = code;
            this.msg = msg;
            this.state = state;
            this.data = data;
        }

        static Reply ok(JSONObject data) {
            return new Reply(0, "success", 0, data.toString());
        }

        static Reply fail(String msg) {
            return new Reply(1, msg, 0, "");
        }
    }

    private ServerStandIn(int port) throws IOException {
        this.port = port;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        reset();
    }

    /**
     * Starts the server on 127.0.0.1 at the given port; later calls return the running one.
     */
    public static synchronized ServerStandIn start(int port) {
        if (running != null) return running;
        try {
            final ServerStandIn standIn = new ServerStandIn(port);
            // Started from a daemon thread, so the server's dispatcher thread is a daemon too and
            // does not keep the JVM alive.
            Thread starter = new Thread(standIn.server::start, "ServerStandIn-start");
            starter.setDaemon(true);
            starter.start();
            starter.join();
            running = standIn;
            System.out.println("ServerStandIn: listening on http://127.0.0.1:" + port + "/");
            return running;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }

    /** Forgets accounts and orders and puts the settings back to their defaults. */
    public synchronized void reset() {
        accountsByName.clear();
        accountsByToken.clear();
        guestsByDevice.clear();
        accountsByTie.clear();
        deviceIdsByAdid.clear();
        ordersByNumber.clear();
        ordersByUuid.clear();
        latestOrder = null;
        nextUserId = 100001;
        updateType = null;
        updateUrl = null;
        updateContent = null;
        payState = -1;
        payCode = 1;
        adR = "0";
        adK = AD_UNIT_EXAMPLE;
        adP = AD_VIDEO_EXAMPLE;
        failures.clear();
        hits.clear();
        broken.clear();
    }

    /** Init data offers an update of this type (2 or 3 show the dialog), URL and text. */
    public synchronized void offerUpdate(int utype, String uurl, String uct) {
        updateType = utype;
        updateUrl = uurl;
        updateContent = uct;
    }

    /** The reply state of a pay request: -1 (default), 0, 1 or 2. */
    public synchronized void setPayState(int state) {
        payState = state;
    }

    /** The {@code code} of a pay reply's data: 1 (default) opens the pay page, 0 the pay-way choice. */
    public synchronized void setPayCode(int code) {
        payCode = code;
    }

    /** The ad network ({@code r}) and its two ids ({@code k}, {@code p}) the ad config answers. */
    public synchronized void setAdConfig(String r, String k, String p) {
        adR = r;
        adK = k;
        adP = p;
    }

    /** Makes every request to the path fail with code 1 and the message; a null message clears it. */
    public synchronized void failPath(String path, String msg) {
        if (msg == null) {
            failures.remove(path);
        } else {
            failures.put(path, Reply.fail(msg));
        }
    }

    /** Makes every request to the path answer code 2 (the protocol's error) with the message, until reset. */
    public synchronized void errorPath(String path, String msg) {
        failures.put(path, new Reply(2, msg, 0, ""));
    }

    /** Makes every request to the path answer HTTP 500 (not the protocol's failure) until reset. */
    public synchronized void breakPath(String path) {
        broken.add(path);
    }

    /** How many requests reached the path since reset. */
    public synchronized int hits(String path) {
        return hits.getOrDefault(path, 0);
    }

    /** How many requests reached the server since reset. */
    public synchronized int hits() {
        return hits.values().stream().mapToInt(Integer::intValue).sum();
    }

    // ── HTTP ─────────────────────────────────────────────────────────────

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            synchronized (this) {
                hits.merge(path, 1, Integer::sum);
                if (broken.contains(path)) {
                    System.out.println("ServerStandIn: " + path + " (broken, 500)");
                    send(exchange, 500, "text/plain; charset=utf-8", "broken");
                    return;
                }
            }
            switch (path) {
                case "paypage":
                    send(exchange, 200, "text/html; charset=utf-8", payPage(exchange.getRequestURI().getRawQuery()));
                    break;
                case "adconfig":
                    send(exchange, 200, "text/plain; charset=utf-8", adConfig(body));
                    break;
                case "qdvcif":
                case "ewrqz":
                case "rgsacc":
                case "lgnacc":
                case "bdtype":
                case "bdaclg":
                case "bfghrt":
                case "pyordr":
                case "nghrt":
                case "vrfpch":
                case "sssnrq":
                    Reply reply = answer(path, form(body).get("ginfo"));
                    JSONObject json = new JSONObject();
                    json.put("code", reply.code);
                    json.put("msg", reply.msg);
                    json.put("state", reply.state);
                    json.put("data", reply.data);
                    send(exchange, 200, "application/json; charset=utf-8", json.toString());
                    break;
                default:
                    System.out.println("ServerStandIn: " + path + " (unknown path, 404)");
                    send(exchange, 404, "text/plain; charset=utf-8", "not found");
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> form(String body) {
        Map<String, String> fields = new HashMap<>();
        if (body == null || body.isEmpty()) return fields;
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return fields;
    }

    // ── SDK requests ─────────────────────────────────────────────────────

    private synchronized Reply answer(String path, String ginfo) throws JSONException {
        String text = TJEncrypt.decryptInfo(ginfo);
        if (text == null || text.isEmpty()) {
            System.out.println("ServerStandIn: " + path + " (ginfo missing or not decryptable)");
            return Reply.fail("bad ginfo");
        }
        System.out.println("ServerStandIn: " + path + " " + text);
        JSONObject req = new JSONObject(text);
        if (failures.containsKey(path)) {
            return failures.get(path);
        }
        switch (path) {
            case "qdvcif":
                return initData(req);
            case "ewrqz":
                return guest(req);
            case "rgsacc":
                return register(req);
            case "lgnacc":
                return login(req.optString("account"), req.optString("password"));
            case "bdtype":
                return bindType(req);
            case "bdaclg":
                return bindAccountLogin(req);
            case "bfghrt":
                return bind(req);
            case "pyordr":
                return pay(req);
            case "nghrt":
                return payOrder(req);
            case "vrfpch":
                return verify(req);
            default:
                return session(req);
        }
    }

    private Reply initData(JSONObject req) throws JSONException {
        String deviceId = req.optString("deviceid");
        String adid = req.optString("adid");
        if (deviceId.isEmpty()) {
            deviceId = adid.isEmpty() ? newId() : deviceIdsByAdid.computeIfAbsent(adid, a -> newId());
        }
        JSONObject ads = new JSONObject();
        ads.put("r", adR);
        ads.put("k", adK);
        ads.put("p", adP);
        JSONObject data = new JSONObject();
        data.put("fbid", FB_APP_ID);
        data.put("deviceid", deviceId);
        data.put("marquees", NOTICE);
        data.put("extraData", ads.toString());
        data.put("state", 0);
        if (updateType != null) {
            data.put("utype", updateType.intValue());
            data.put("uurl", updateUrl);
            data.put("uct", updateContent);
        }
        return Reply.ok(data);
    }

    private Reply guest(JSONObject req) throws JSONException {
        String deviceId = req.optString("deviceid");
        String adid = req.optString("adid");
        Account account = guestsByDevice.get(deviceId);
        if (account == null) account = guestsByDevice.get(adid);
        if (account == null) {
            account = newAccount("guest_" + shortId(), shortId());
        }
        if (!deviceId.isEmpty()) guestsByDevice.put(deviceId, account);
        if (!adid.isEmpty()) guestsByDevice.put(adid, account);
        return Reply.ok(account.toJson());
    }

    private Reply register(JSONObject req) throws JSONException {
        String name = req.optString("account");
        String password = req.optString("password");
        if (name.isEmpty() || password.isEmpty()) {
            return Reply.fail("Account name and password are required.");
        }
        if (accountsByName.containsKey(name)) {
            return Reply.fail("The account name is already taken.");
        }
        return Reply.ok(newAccount(name, password).toJson());
    }

    private Reply login(String name, String password) throws JSONException {
        Account account = accountsByName.get(name);
        if (account == null || !account.password.equals(password)) {
            return Reply.fail("Wrong account name or password.");
        }
        return Reply.ok(account.toJson());
    }

    private Reply bindType(JSONObject req) throws JSONException {
        String type = req.optString("logintype");
        if (!type.equals("1") && !type.equals("2")) {
            return Reply.fail("Login type " + type + " is not supported.");
        }
        return Reply.ok(new JSONObject().put("logintype", type));
    }

    private Reply bindAccountLogin(JSONObject req) throws JSONException {
        String type = req.optString("logintype");
        if (type.equals("4")) {
            return login(req.optString("account"), req.optString("password"));
        }
        if (!type.equals("1") && !type.equals("2")) {
            return Reply.fail("Login type " + type + " is not supported.");
        }
        String tiedId = tiedId(type, req.optString("logindata"));
        if (tiedId.isEmpty()) {
            return Reply.fail("No " + idKey(type) + " in logindata.");
        }
        Account account = accountsByTie.get(type + ":" + tiedId);
        if (account == null) {
            account = newAccount((type.equals("2") ? "fb_" : "gp_") + shortId(), shortId());
            account.tiedId = tiedId;
            account.tiedType = type;
            accountsByTie.put(type + ":" + tiedId, account);
        }
        return Reply.ok(account.toJson());
    }

    private Reply bind(JSONObject req) throws JSONException {
        Account account = accountsByToken.get(req.optString("uencrypt"));
        if (account == null) {
            return Reply.fail("Unknown account, please log in again.");
        }
        String type = req.optString("tiedtype");
        if (!type.equals("1") && !type.equals("2")) {
            return Reply.fail("Bind type " + type + " is not supported.");
        }
        String tiedId = tiedId(type, req.optString("tieddata"));
        if (tiedId.isEmpty()) {
            return Reply.fail("No " + idKey(type) + " in tieddata.");
        }
        Account other = accountsByTie.get(type + ":" + tiedId);
        if (other != null && other != account) {
            return Reply.fail("This " + idKey(type) + " is already bound to another account.");
        }
        if (account.tiedId != null) {
            accountsByTie.remove(account.tiedType + ":" + account.tiedId);
        }
        account.tiedId = tiedId;
        account.tiedType = type;
        accountsByTie.put(type + ":" + tiedId, account);
        return Reply.ok(account.toJson());
    }

    private Reply pay(JSONObject req) throws JSONException {
        Order order = new Order();
        order.number = newNumber();
        order.price = req.optString("price");
        ordersByNumber.put(order.number, order);
        latestOrder = order;
        JSONObject data = new JSONObject();
        data.put("purchasenumber", order.number);
        data.put("price", order.price);
        data.put("tips", "http://127.0.0.1:" + port + "/paypage?purchasenumber=" + order.number);
        data.put("code", payCode);
        return new Reply(0, "success", payState, data.toString());
    }

    private Reply payOrder(JSONObject req) throws JSONException {
        Order order = ordersByNumber.get(req.optString("purchasenumber"));
        if (order == null) {
            order = new Order();
            order.number = req.optString("purchasenumber").isEmpty() ? newNumber() : req.optString("purchasenumber");
            order.price = req.optString("price");
            ordersByNumber.put(order.number, order);
        }
        if (!req.optString("paystyle").isEmpty()) {
            order.payWay = req.optString("paystyle");
        }
        latestOrder = order;
        String uuid = UUID.randomUUID().toString();
        ordersByUuid.put(uuid, order);
        JSONObject data = new JSONObject();
        data.put("teamid", req.optString("purchaseid"));
        data.put("uuid", uuid);
        return Reply.ok(data);
    }

    private Reply verify(JSONObject req) throws JSONException {
        JSONObject data = new JSONObject().put("verify", req.optString("purchasedata"));
        if (!ordersByUuid.containsKey(req.optString("uuid"))) {
            // The purchase goes back in the data too: the client reads it to consume the purchase.
            return new Reply(1, "unknown purchase", 0, data.toString());
        }
        return Reply.ok(data);
    }

    private Reply session(JSONObject req) throws JSONException {
        Order order = ordersByNumber.get(req.optString("purchasenumber"));
        if (order == null) order = latestOrder;
        if (order == null) {
            return Reply.fail("unknown order");
        }
        JSONObject data = new JSONObject();
        data.put("money", order.price.isEmpty() ? "0" : order.price);
        data.put("pway", order.payWay);
        return Reply.ok(data);
    }

    private Account newAccount(String name, String password) {
        Account account = new Account();
        account.userId = String.valueOf(nextUserId++);
        account.name = name;
        account.password = password;
        accountsByName.put(name, account);
        accountsByToken.put(account.token, account);
        return account;
    }

    /** The Facebook {@code userID} (type "2") or Google {@code playerID} (type "1") in the data. */
    private static String tiedId(String type, String data) {
        try {
            return new JSONObject(data).optString(idKey(type));
        } catch (JSONException e) {
            return "";
        }
    }

    private static String idKey(String type) {
        return type.equals("2") ? "userID" : "playerID";
    }

    private static String newId() {
        return UUID.randomUUID().toString();
    }

    private static String shortId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 10);
    }

    private static String newNumber() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    // ── Web pay page and ad mediation ────────────────────────────────────

    private String payPage(String query) throws JSONException {
        String number = "";
        if (query != null) {
            String value = form(query).get("purchasenumber");
            // Only letters, digits, '-' and '_' go into the page.
            if (value != null) number = value.replaceAll("[^A-Za-z0-9_-]", "");
        }
        System.out.println("ServerStandIn: paypage " + new JSONObject().put("purchasenumber", number));
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>Pay</title></head><body>\n"
                + "<p>Order " + number + "</p>\n"
                + "<p>This is the local stand-in pay page; no payment is taken.</p>\n"
                + "<button id=\"close\" onclick=\"fee.closePay('" + number + "')\">Close</button>\n"
                + "</body></html>\n";
    }

    private String adConfig(String body) throws JSONException {
        // The pk value is sent as it is (not URL-encoded), so '+' must not be read as a space.
        String pk = "";
        for (String pair : body.split("&")) {
            if (pair.startsWith("pk=")) pk = pair.substring(3);
        }
        String[] parts = UpAds.deinterleaveDecode(pk).split("\\*\\*\\*", 2);
        JSONObject seen = new JSONObject();
        seen.put("package", URLDecoder.decode(parts[0], StandardCharsets.UTF_8));
        seen.put("deviceid", parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        JSONObject config = new JSONObject();
        synchronized (this) {
            config.put("r", adR);
            config.put("k", adK);
            config.put("p", adP);
        }
        System.out.println("ServerStandIn: adconfig " + seen);
        return UpAds.interleaveEncode(config.toString());
    }
}
