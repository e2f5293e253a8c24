/*
 * Stand-in for the app's own server (https://g.service.example/ in the code): a small working replacement that runs on
 * 127.0.0.1 for tests and for local runs. It implements every endpoint of res/raw/server.xml plus the web pages, the
 * download files and the analytics endpoint the app uses, keeping users, sessions, orders, uploads and logs in memory.
 * Its own data (menu rows, version, coins per sign-in, splash, pay merchant ids) is read from stubs/server/data.json,
 * relative to the working directory (the project root). Start it with `main [port]`; it prints its base URL.
 * Payments are not made: the pay endpoints only prepare an order's parameters.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class StubServer {

    public static final String DATA_FILE = "stubs/server/data.json";
    public static final String SESSION_COOKIE = "SID";

    /** A stored user; its JSON form is the app's UserInfo. */
    public static class User {
        public final String id;
        public final int customerId;
        public String name;
        public String avatar;
        public int coin;
        public int flowers;
        String lastSignDay;

        User(int customerId) {
            this.customerId = customerId;
            this.id = "u" + customerId;
        }

        /** avatar null = the default picture under base */
        JsonObject toJson(String base) {
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("customer_id", customerId);
            o.addProperty("name", name);
            o.addProperty("avatar", avatar != null ? avatar : base + "static/avatar.png");
            o.addProperty("coin", coin);
            o.addProperty("flowers", flowers);
            return o;
        }
    }

    /** A file received by an upload endpoint. */
    public static class Upload {
        public final String kind;        // "image" or "voice"
        public final String field;       // the multipart part name (the app's local id)
        public final String filename;
        public final byte[] content;
        public final String hash;        // hex SHA-1 of the content
        public final String userId;      // null without a session

        Upload(String kind, String field, String filename, byte[] content, String userId) {
            this.kind = kind;
            this.field = field;
            this.filename = filename;
            this.content = content;
            this.hash = hex(digest("SHA-1", content));
            this.userId = userId;
        }
    }

    private final HttpServer server;
    private final JsonObject data;
    private final SecureRandom random = new SecureRandom();

    private int nextCustomerId = 1001;
    private final Map<String, User> usersByKey = new LinkedHashMap<>();
    private final Map<String, User> sessions = new HashMap<>();
    private final Map<String, Map<String, String>> orders = new LinkedHashMap<>();
    private final List<Map<String, String>> pushTokens = new ArrayList<>();
    private final List<Upload> uploads = new ArrayList<>();
    private final List<String> actionLogs = new ArrayList<>();
    private final List<JsonObject> crashReports = new ArrayList<>();
    private final Map<String, List<String>> analytics = new LinkedHashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();

    private StubServer(int port) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(DATA_FILE), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
    }

    /** Starts a server on 127.0.0.1; port 0 picks any free port. */
    public static StubServer start(int port) throws IOException {
        StubServer stub = new StubServer(port);
        stub.server.start();
        return stub;
    }

    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(stub.base());
    }

    // ---- what the server received, for tests ----

    /** Every action string received in action logs (androidapp/log, type "action"), in order. */
    public synchronized List<String> actionLogs() {
        return new ArrayList<>(actionLogs);
    }

    /** Every crash report received (androidapp/log, type "crash"). */
    public synchronized List<JsonObject> crashReports() {
        return new ArrayList<>(crashReports);
    }

    public synchronized List<Upload> uploads() {
        return new ArrayList<>(uploads);
    }

    /** Each push token post: user_id ("" without a session), token ("" when absent), device_id. */
    public synchronized List<Map<String, String>> pushTokens() {
        return new ArrayList<>(pushTokens);
    }

    /** The JSON bodies posted to androidapp/analytics/&lt;kind&gt;. */
    public synchronized List<String> analytics(String kind) {
        return new ArrayList<>(analytics.getOrDefault(kind, new ArrayList<>()));
    }

    /** An order's stored fields (user_id, prepayid, openId ...), or null. */
    public synchronized Map<String, String> order(String orderId) {
        Map<String, String> order = orders.get(orderId);
        return order == null ? null : new HashMap<>(order);
    }

    /** All users, in the order they were created. */
    public synchronized List<User> users() {
        return new ArrayList<>(usersByKey.values());
    }

    // ---- dispatch ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            // the raw target, as "//h5/x" would parse as a URI with authority "h5"
            String path = ex.getRequestURI().toString().split("[?#]", 2)[0].replaceFirst("^[a-z]+://[^/]*", "");
            path = path.replaceAll("/{2,}", "/").replaceFirst("^/", "");
            String method = ex.getRequestMethod();
            byte[] body = ex.getRequestBody().readAllBytes();
            route(ex, path, method, body);
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendJson(ex, 500, error(500, String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    private void route(HttpExchange ex, String path, String method, byte[] body) throws IOException {
        boolean post = "POST".equals(method);
        boolean get = "GET".equals(method);
        if (path.startsWith("androidapp/analytics/") && post) {
            analytics(ex, path.substring("androidapp/analytics/".length()), body);
            return;
        }
        if (path.endsWith(".png") && get) {
            sendBytes(ex, 200, "image/png", image(path));
            return;
        }
        switch (path) {
            case "androidapp/login":
                if (post) { login(ex, form(ex, body)); return; }
                break;
            case "androidapp/userinfo":
                if (get) { userInfo(ex); return; }
                break;
            case "androidapp/menu":
                if (get) { menu(ex); return; }
                break;
            case "androidapp/sign":
                if (post) { sign(ex); return; }
                break;
            case "androidapp/version":
                if (get) { version(ex, form(ex, body)); return; }
                break;
            case "androidapp/push-token":
                if (post) { pushToken(ex, form(ex, body)); return; }
                break;
            case "androidapp/pay/wechat":
                if (post) { wechatPay(ex, form(ex, body)); return; }
                break;
            case "androidapp/pay/wifikey/auth":
                if (post) { wifiKeyAuth(ex, form(ex, body)); return; }
                break;
            case "androidapp/splash":
                if (get) { splash(ex); return; }
                break;
            case "androidapp/cover":
                if (get) { sendJson(ex, 200, ok(new JsonObject())); return; }
                break;
            case "androidapp/upload/image":
            case "androidapp/upload/voice":
                if (post) { upload(ex, path.substring("androidapp/upload/".length()), body); return; }
                break;
            case "androidapp/log":
                if (post) { log(ex, body); return; }
                break;
            case "h5/client-mode":
                // 不是客户端模式：app 接着检查版本
                if (post) { sendBytes(ex, 200, "text/plain; charset=utf-8", "false".getBytes(StandardCharsets.UTF_8)); return; }
                break;
            case "static/app.apk":
                if (get) { sendBytes(ex, 200, "application/vnd.android.package-archive", apk()); return; }
                break;
            case "user/login":
                if (get) { page(ex, "登录", loginForm()); return; }
                if (post) { webLogin(ex, form(ex, body)); return; }
                break;
            case "androidapp/home":
            case "im":
            case "im/":
            case "user/profile":
            case "user/agreement":
            case "h5/":
                if (get) { page(ex, path, userLine(ex)); return; }
                break;
            default:
                sendJson(ex, 404, error(404, "not found: " + path));
                return;
        }
        sendJson(ex, 405, error(405, method + " not allowed on " + path));
    }

    // ---- API endpoints ----

    private void login(HttpExchange ex, Map<String, String> form) throws IOException {
        String method = form.get("method");
        if (method != null && !"Shift.User.AppLogin".equals(method)) {
            sendJson(ex, 200, error(400, "unknown method " + method));
            return;
        }
        String unionid = present(form.get("unionid"));
        String openid = present(form.get("openid"));
        if (unionid == null && openid == null) {
            sendJson(ex, 200, error(400, "openid or unionid required"));
            return;
        }
        User user;
        String sid;
        synchronized (this) {
            user = findOrCreate(unionid != null ? "wechat:" + unionid : "wechat-openid:" + openid);
            String nickname = present(form.get("nickname"));
            String avatar = present(form.get("headimgurl"));
            if (nickname != null) user.name = nickname;
            if (avatar != null) user.avatar = avatar;
            sid = newSession(user);
        }
        sendUser(ex, user, sid);
    }

    private void userInfo(HttpExchange ex) throws IOException {
        User user = sessionUser(ex);
        if (user == null) {
            sendJson(ex, 200, error(401, "not logged in"));
            return;
        }
        sendUser(ex, user, null);
    }

    private void menu(HttpExchange ex) throws IOException {
        String base = requestBase(ex);
        JsonArray rows = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("menu")) {
            JsonObject row = element.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("name", row.get("name").getAsString());
            item.addProperty("img", base + row.get("img").getAsString());
            item.addProperty("url", base + row.get("url").getAsString());
            rows.add(item);
        }
        JsonObject info = new JsonObject();
        info.add("menu", rows);
        sendJson(ex, 200, ok(info));
    }

    private void sign(HttpExchange ex) throws IOException {
        User user = sessionUser(ex);
        if (user == null) {
            sendJson(ex, 200, error(401, "not logged in"));
            return;
        }
        int coins = data.get("sign_coins").getAsInt();
        String today = LocalDate.now().toString();
        synchronized (this) {
            if (today.equals(user.lastSignDay)) {
                sendJson(ex, 200, error(1, "今天已经签到过了"));
                return;
            }
            user.lastSignDay = today;
            user.coin += coins;
        }
        JsonObject info = new JsonObject();
        info.addProperty("message", "签到成功 +" + coins + "金币");
        sendJson(ex, 200, ok(info));
    }

    private void version(HttpExchange ex, Map<String, String> form) throws IOException {
        JsonObject v = data.getAsJsonObject("version");
        String latestVersion = v.get("latest_version").getAsString();
        String clientVersion = form.get("version");
        JsonObject info = new JsonObject();
        info.addProperty("latest", clientVersion != null && compareVersions(clientVersion, latestVersion) >= 0);
        info.addProperty("latest_version", latestVersion);
        info.addProperty("download_url", requestBase(ex) + "static/app.apk");
        info.addProperty("description", v.get("description").getAsString());
        info.addProperty("update_time", v.get("update_time").getAsString());
        info.addProperty("force_upgrade", v.get("force_upgrade").getAsBoolean());
        sendJson(ex, 200, ok(info));
    }

    private void pushToken(HttpExchange ex, Map<String, String> form) throws IOException {
        String deviceId = present(form.get("device_id"));
        if (deviceId == null) {
            sendJson(ex, 200, error(400, "device_id required"));
            return;
        }
        User user = sessionUser(ex);
        Map<String, String> entry = new HashMap<>();
        entry.put("user_id", user == null ? "" : user.id);
        entry.put("token", form.getOrDefault("token", ""));
        entry.put("device_id", deviceId);
        synchronized (this) {
            pushTokens.add(entry);
        }
        sendJson(ex, 200, ok(new JsonObject()));
    }

    private void wechatPay(HttpExchange ex, Map<String, String> form) throws IOException {
        User user = sessionUser(ex);
        if (user == null) {
            sendJson(ex, 200, error(401, "not logged in"));
            return;
        }
        String orderId = present(form.get("order_id"));
        if (orderId == null) {
            sendJson(ex, 200, error(400, "order_id required"));
            return;
        }
        Map<String, String> order;
        synchronized (this) {
            order = orders.computeIfAbsent(orderId, id -> new HashMap<>());
            if (order.containsKey("user_id") && !order.get("user_id").equals(user.id)) {
                sendJson(ex, 200, error(403, "order " + orderId + " belongs to another user"));
                return;
            }
            order.put("user_id", user.id);
            // The prepay id is made here without any call to WeChat: it is "wx" plus the first 28
            // hex digits of the SHA-1 of "orderId/userId", so it is 30 characters long. Because
            // computeIfAbsent keeps the first value, it stays the same for an order across calls.
            // A real WeChat Pay backend instead gets the prepay id from WeChat Pay's order API.
            order.computeIfAbsent("prepayid", k -> "wx" + hex(digest("SHA-1", (orderId + "/" + user.id).getBytes(StandardCharsets.UTF_8))).substring(0, 28));
        }
        JsonObject merchant = data.getAsJsonObject("wechat_pay");
        // 微信支付的签名：按参数名排序拼接后加上商户 key，MD5 取大写
        TreeMap<String, String> params = new TreeMap<>();
        params.put("appid", merchant.get("appid").getAsString());
        params.put("partnerid", merchant.get("partnerid").getAsString());
        params.put("prepayid", order.get("prepayid"));
        params.put("noncestr", hex(randomBytes(16)));
        params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        params.put("package", "Sign=WXPay");
        StringBuilder plain = new StringBuilder();
        for (Map.Entry<String, String> p : params.entrySet()) {
            plain.append(p.getKey()).append('=').append(p.getValue()).append('&');
        }
        plain.append("key=").append(merchant.get("key").getAsString());
        JsonObject json = new JsonObject();
        for (Map.Entry<String, String> p : params.entrySet()) {
            if ("timestamp".equals(p.getKey())) {
                json.addProperty(p.getKey(), Long.parseLong(p.getValue()));
            } else {
                json.addProperty(p.getKey(), p.getValue());
            }
        }
        json.addProperty("sign", hex(digest("MD5", plain.toString().getBytes(StandardCharsets.UTF_8))).toUpperCase());
        JsonObject info = new JsonObject();
        info.add("params", json);
        sendJson(ex, 200, ok(info));
    }

    private void wifiKeyAuth(HttpExchange ex, Map<String, String> form) throws IOException {
        String code = present(form.get("code"));
        if (code == null) {
            sendJson(ex, 200, error(400, "code required"));
            return;
        }
        // Stands in for the WiFi-key SSO exchange of an auth code: the open id is derived from the app id and the code.
        String appId = data.getAsJsonObject("wifikey").get("appid").getAsString();
        String openId = "wk" + hex(digest("SHA-1", (appId + ":" + code).getBytes(StandardCharsets.UTF_8))).substring(0, 30);
        String orderId = present(form.get("order_id"));
        if (orderId != null) {
            synchronized (this) {
                orders.computeIfAbsent(orderId, id -> new HashMap<>()).put("openId", openId);
            }
        }
        JsonObject params = new JsonObject();
        params.addProperty("openId", openId);
        JsonObject info = new JsonObject();
        info.add("params", params);
        sendJson(ex, 200, ok(info));
    }

    private void splash(HttpExchange ex) throws IOException {
        JsonObject splash = data.getAsJsonObject("splash");
        JsonObject info = new JsonObject();
        if (splash != null) {
            JsonObject ad = new JsonObject();
            ad.addProperty("image", requestBase(ex) + splash.get("image").getAsString());
            ad.addProperty("link", requestBase(ex) + splash.get("link").getAsString());
            info.add("ad", ad);
        }
        sendJson(ex, 200, ok(info));
    }

    private void upload(HttpExchange ex, String kind, byte[] body) throws IOException {
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        List<String> dispositions = new ArrayList<>();
        List<byte[]> contents = new ArrayList<>();
        if (contentType == null || !contentType.startsWith("multipart/form-data") || !contentType.contains("boundary=")) {
            sendJson(ex, 200, error(400, "multipart/form-data expected"));
            return;
        }
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim();
        parseMultipart(body, boundary, dispositions, contents);
        User user = sessionUser(ex);
        Upload last = null;
        for (int i = 0; i < dispositions.size(); i++) {
            String disposition = dispositions.get(i);
            String filename = headerParam(disposition, "filename");
            if (filename == null) {
                continue;   // a text field
            }
            last = new Upload(kind, headerParam(disposition, "name"), filename, contents.get(i),
                    user == null ? null : user.id);
            synchronized (this) {
                uploads.add(last);
            }
        }
        if (last == null) {
            sendJson(ex, 200, error(400, "no file received"));
            return;
        }
        JsonObject info = new JsonObject();
        info.addProperty("hash", last.hash);
        sendJson(ex, 200, ok(info));
    }

    private void log(HttpExchange ex, byte[] body) throws IOException {
        JsonObject log;
        try {
            log = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            sendJson(ex, 200, error(400, "JSON object expected"));
            return;
        }
        String type = log.has("type") ? log.get("type").getAsString() : "";
        if ("action".equals(type) && log.has("items") && log.get("items").isJsonArray()) {
            List<String> actions = new ArrayList<>();
            for (JsonElement item : log.getAsJsonArray("items")) {
                actions.add(item.getAsJsonObject().get("action").getAsString());
            }
            synchronized (this) {
                actionLogs.addAll(actions);
            }
        } else if ("crash".equals(type) && log.has("exception")) {
            synchronized (this) {
                crashReports.add(log);
            }
        } else {
            sendJson(ex, 200, error(400, "unknown log type " + type));
            return;
        }
        sendJson(ex, 200, ok(null));
    }

    private void analytics(HttpExchange ex, String kind, byte[] body) throws IOException {
        String json = new String(body, StandardCharsets.UTF_8);
        try {
            JsonParser.parseString(json);
        } catch (RuntimeException e) {
            sendJson(ex, 400, error(400, "JSON expected"));
            return;
        }
        synchronized (this) {
            analytics.computeIfAbsent(kind, k -> new ArrayList<>()).add(json);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 0);
        sendJson(ex, 200, answer);
    }

    // ---- web pages ----

    private void webLogin(HttpExchange ex, Map<String, String> form) throws IOException {
        String phone = present(form.get("phone"));
        if (phone == null || !phone.matches("\\d{5,15}")) {
            page(ex, "登录", "<p>请输入正确的手机号</p>" + loginForm());
            return;
        }
        User user;
        String sid;
        synchronized (this) {
            user = findOrCreate("phone:" + phone);
            if (user.name == null) user.name = "手机用户" + phone.substring(phone.length() - 4);
            sid = newSession(user);
        }
        String userInfo = user.toJson(requestBase(ex)).toString();
        ex.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + sid + "; Path=/");
        page(ex, "登录成功", "<p>登录成功</p><script>window.jsApiBridge.app_callback(JSON.stringify("
                + "{action:\"loginSuccess\",userInfo:" + userInfo + "}));</script>");
    }

    private static String loginForm() {
        return "<form method=\"post\" action=\"login\"><input name=\"phone\" type=\"tel\"><button type=\"submit\">登录</button></form>";
    }

    private String userLine(HttpExchange ex) {
        User user = sessionUser(ex);
        return user == null ? "<p>未登录</p>"
                : "<p>" + escape(user.name) + "（金币 " + user.coin + "，鲜花 " + user.flowers + "）</p>";
    }

    private void page(HttpExchange ex, String title, String content) throws IOException {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title)
                + "</title></head><body><h1>" + escape(title) + "</h1>" + content + "</body></html>";
        sendBytes(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    // ---- users and sessions ----

    private User findOrCreate(String key) {
        User user = usersByKey.get(key);
        if (user == null) {
            user = new User(nextCustomerId++);
            user.name = "用户" + user.customerId;
            usersByKey.put(key, user);
        }
        return user;
    }

    private String newSession(User user) {
        String sid = hex(randomBytes(16));
        sessions.put(sid, user);
        return sid;
    }

    private synchronized User sessionUser(HttpExchange ex) {
        List<String> cookies = ex.getRequestHeaders().get("Cookie");
        if (cookies == null) return null;
        for (String header : cookies) {
            for (String pair : header.split(";")) {
                String[] kv = pair.trim().split("=", 2);
                if (kv.length == 2 && SESSION_COOKIE.equals(kv[0]) && sessions.containsKey(kv[1])) {
                    return sessions.get(kv[1]);
                }
            }
        }
        return null;
    }

    /** Login answers carry the user both as info and as the top-level "userinfo" the app's listeners read. */
    private void sendUser(HttpExchange ex, User user, String newSid) throws IOException {
        JsonObject userJson;
        synchronized (this) {
            userJson = user.toJson(requestBase(ex));
        }
        JsonObject answer = ok(userJson);
        answer.add("userinfo", userJson);
        if (newSid != null) {
            ex.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + newSid + "; Path=/");
        }
        sendJson(ex, 200, answer);
    }

    // ---- helpers ----

    private static JsonObject ok(JsonElement info) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 0);
        o.addProperty("message", "ok");
        if (info != null) o.add("info", info);
        return o;
    }

    private static JsonObject error(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        return o;
    }

    private static void sendJson(HttpExchange ex, int code, JsonObject json) throws IOException {
        sendBytes(ex, code, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void sendBytes(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            ex.getResponseBody().write(bytes);
        }
    }

    /** The base as the client addressed it (its Host header), so links work through any loopback alias. */
    private static String requestBase(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort()) + "/";
    }

    /** Query string and url-encoded form body together. */
    private static Map<String, String> form(HttpExchange ex, byte[] body) {
        Map<String, String> form = new HashMap<>();
        parseUrlEncoded(ex.getRequestURI().getRawQuery(), form);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8), form);
        }
        return form;
    }

    private static void parseUrlEncoded(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            String[] kv = pair.split("=", 2);
            into.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
    }

    /** A value the app really sent: not missing, empty or the literal "null" it makes of absent map entries. */
    private static String present(String value) {
        return value == null || value.isEmpty() || "null".equals(value) ? null : value;
    }

    /** Splits a multipart body into parts: dispositions[i] = its Content-Disposition, contents[i] = bytes. */
    private static void parseMultipart(byte[] body, String boundary, List<String> dispositions, List<byte[]> contents) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;   // closing delimiter
            start += 2;   // CRLF after the delimiter
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), headerEnd);
            if (headerEnd < 0 || next < 0) break;
            String disposition = "";
            for (String line : new String(body, start, headerEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                int colon = line.indexOf(':');
                if (colon >= 0 && line.substring(0, colon).trim().equalsIgnoreCase("Content-Disposition")) {
                    disposition = line.substring(colon + 1).trim();
                }
            }
            dispositions.add(disposition);
            contents.add(Arrays.copyOfRange(body, headerEnd + 4, next));
            pos = next + 2;
        }
    }

    private static String headerParam(String header, String name) {
        for (String part : header.split(";")) {
            String[] kv = part.trim().split("=", 2);
            if (kv.length == 2 && kv[0].trim().equals(name)) {
                return kv[1].trim().replaceAll("^\"|\"$", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        if (from < 0) return -1;
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    /** -1, 0 or 1 comparing dotted version numbers ("3.0.5" < "3.1.0"). */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parseIntOrZero(x[i]) : 0;
            int q = i < y.length ? parseIntOrZero(y[i]) : 0;
            if (p != q) return p < q ? -1 : 1;
        }
        return 0;
    }

    private static int parseIntOrZero(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D.*", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The update download: data.json's download_size bytes naming the version (not a real package). */
    private byte[] apk() {
        JsonObject v = data.getAsJsonObject("version");
        byte[] name = ("stub package " + v.get("latest_version").getAsString() + "\n").getBytes(StandardCharsets.UTF_8);
        byte[] apk = new byte[v.get("download_size").getAsInt()];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = name[i % name.length];
        }
        return apk;
    }

    /** A plain placeholder image, one solid colour per path; the splash ad is portrait-sized. */
    private synchronized byte[] image(String path) throws IOException {
        byte[] png = images.get(path);
        if (png == null) {
            JsonObject splash = data.getAsJsonObject("splash");
            boolean ad = splash != null && path.equals(splash.get("image").getAsString());
            BufferedImage image = new BufferedImage(ad ? 540 : 96, ad ? 960 : 96, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.6f, 0.8f);
            for (int y = 0; y < image.getHeight(); y++) {
                for (int x = 0; x < image.getWidth(); x++) {
                    image.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            png = out.toByteArray();
            images.put(path, png);
        }
        return png;
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private byte[] randomBytes(int n) {
        byte[] bytes = new byte[n];
        random.nextBytes(bytes);
        return bytes;
    }

    static byte[] digest(String algorithm, byte[] content) {
        try {
            return MessageDigest.getInstance(algorithm).digest(content);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
