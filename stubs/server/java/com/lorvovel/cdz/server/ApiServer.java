/*
 * Stand-in for the app's back end (not available): a small working replacement serving every endpoint of
 * com.lorvovel.cdz.rxjava.ApiService from stubs/server/seed.json.
 *
 * Every API answer is HTTP 200 with {"code":0,"msg":"ok","data":...}; a refusal is {"code":1,"msg":"<中文>","data":null}.
 * Accounts, tokens, SMS codes (printed to System.out instead of sent), carts, push tokens and uploaded avatars are
 * kept in memory. Also served: GET /img/* (generated solid-colour PNGs), /uploads/* (uploaded avatars),
 * /download/* (the update package). Only 127.0.0.1.
 */
package com.lorvovel.cdz.server;

import static com.lorvovel.cdz.server.Catalog.obj;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ApiServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final String NOT_LOGGED_IN = "请先登录";

    /** A refusal: answered as code 1 with this message. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;

        ApiError(String msg) {
            super(msg);
        }
    }

    private interface Handler {
        JsonElement handle(HttpParts.Request r) throws Exception;
    }

    private final HttpServer server;
    private final ExecutorService pool;
    private final Catalog catalog;
    /** "GET api/banner" -> handler. */
    private final Map<String, Handler> routes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    // In-memory state; guarded by "this".
    private final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<String, String> unusedCodes = new HashMap<>();
    private final Map<Integer, Map<Integer, Integer>> carts = new HashMap<>();
    private final Map<Integer, JsonObject> pushTokens = new HashMap<>();
    private final Map<String, HttpParts.Upload> uploads = new ConcurrentHashMap<>();
    private volatile String heldQuery;
    private volatile long heldMillis;
    private int nextUserId = 1;
    private int uploadCount;

    private ApiServer(int port, Catalog catalog) throws IOException {
        this.catalog = catalog;
        for (JsonObject u : catalog.list("users")) {
            JsonObject user = u.deepCopy();
            users.put(user.get("id").getAsInt(), user);
            nextUserId = Math.max(nextUserId, user.get("id").getAsInt() + 1);
        }
        registerRoutes();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "ApiServer-worker");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::dispatch);
        server.start();
    }

    /** Starts the server on 127.0.0.1 (port 0: a free port) with the seed found by Catalog.load(). */
    public static ApiServer start(int port) {
        return start(port, null);
    }

    /** Starts the server with the given seed file (null: as start(int)). */
    public static ApiServer start(int port, Path seed) {
        try {
            return new ApiServer(port, seed == null ? Catalog.load() : Catalog.load(seed));
        } catch (IOException e) {
            throw new IllegalStateException("ApiServer could not start: " + e.getMessage(), e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT/", the base URL for the app's Retrofit. */
    public String baseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /** Stops at once and frees the port. */
    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        String p = args.length > 0 ? args[0] : System.getProperty("cdz.server.port", "8080");
        final ApiServer s = start(Integer.parseInt(p.trim()));
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("ApiServer listening on http://127.0.0.1:" + s.getPort() + "/");
        new CountDownLatch(1).await();
    }

    /** Holds back for millis the answers to requests whose query contains this text, so that answers come out of order. */
    public void hold(String query, long millis) {
        heldQuery = query;
        heldMillis = millis;
    }

    // ---- read access for tests ----

    /** The last SMS code made for this phone (kept even after it was used), or null. */
    public synchronized String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    /** The user with this phone as a plain map (id, phone, password, username, sex, birthday, avatar, wechat_id), or null. */
    public synchronized Map<String, Object> userByPhone(String phone) {
        JsonObject u = findByPhone(phone);
        return u == null ? null : toMap(u);
    }

    /** The id of the user this token belongs to, or null. */
    public synchronized Integer userIdOfToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    /** The cart of the user with this phone: [{sku_id, product_id, name, num}] in the order added (empty if none). */
    public synchronized List<Map<String, Object>> cartOf(String phone) {
        List<Map<String, Object>> out = new ArrayList<>();
        JsonObject u = findByPhone(phone);
        Map<Integer, Integer> cart = u == null ? null : carts.get(u.get("id").getAsInt());
        if (cart != null) {
            for (Map.Entry<Integer, Integer> e : cart.entrySet()) {
                JsonObject p = catalog.productBySku(e.getKey());
                out.add(toMap(obj("sku_id", e.getKey(), "product_id", p.get("id"), "name", p.get("name"), "num", e.getValue())));
            }
        }
        return out;
    }

    /** The last push device token uploaded for this user, or null. */
    public synchronized String pushTokenOf(int userId) {
        JsonObject t = pushTokens.get(userId);
        return t == null ? null : t.get("device_token").getAsString();
    }

    /** The last push upload for this user as a map {device_token, village_id, type}, or null. */
    public synchronized Map<String, Object> pushRecordOf(int userId) {
        JsonObject t = pushTokens.get(userId);
        return t == null ? null : toMap(t);
    }

    /** The bytes of an uploaded file served at /uploads/NAME, or null. */
    public byte[] uploadOf(String name) {
        HttpParts.Upload u = uploads.get(name);
        return u == null ? null : u.bytes.clone();
    }

    // ---- HTTP ----

    private void dispatch(HttpExchange ex) {
        String path = ex.getRequestURI().getPath();
        try {
            String query = ex.getRequestURI().getQuery();
            if (heldQuery != null && query != null && query.contains(heldQuery)) Thread.sleep(heldMillis);
            if (path.startsWith("/img/")) {
                String name = path.substring("/img/".length());
                sendBytes(ex, 200, "image/png", HttpParts.png(name));
            } else if (path.startsWith("/uploads/")) {
                HttpParts.Upload u = uploads.get(path.substring("/uploads/".length()));
                if (u == null) {
                    sendBytes(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    sendBytes(ex, 200, u.contentType, u.bytes);
                }
            } else if (path.startsWith("/download/")) {
                sendBytes(ex, 200, "application/vnd.android.package-archive",
                        HttpParts.apk(catalog.version().get("version_name").getAsString()));
            } else {
                api(ex, path);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                sendJson(ex, 200, fail("服务器错误: " + t));
            } catch (Throwable ignored) {
                // the answer had already started
            }
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String path) throws IOException {
        String key = path.replaceAll("^/+|/+$", "");
        String method = ex.getRequestMethod().toUpperCase();
        Handler handler = routes.get(method + " " + key);
        String allowed = routes.containsKey("GET " + key) ? "GET" : routes.containsKey("POST " + key) ? "POST" : null;
        JsonObject answer;
        int status = 200;
        if (allowed == null) {
            status = 404;
            answer = fail("接口不存在: " + path);
        } else {
            try {
                if (handler == null) throw new ApiError("请求方式错误，应为 " + allowed);
                JsonElement data = handler.handle(HttpParts.parse(ex));
                answer = obj("code", 0, "msg", "ok", "data", data);
            } catch (ApiError e) {
                answer = fail(e.getMessage());
            } catch (IllegalArgumentException e) {
                answer = fail("参数错误: " + e.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                answer = fail("服务器错误: " + e);
            }
        }
        System.out.println("[ApiServer] " + ex.getRequestMethod() + " " + path + " -> code "
                + answer.get("code").getAsInt() + ("ok".equals(answer.get("msg").getAsString()) ? "" : " " + answer.get("msg").getAsString()));
        sendJson(ex, status, answer);
    }

    private static JsonObject fail(String msg) {
        return obj("code", 1, "msg", msg, "data", null);
    }

    private static void sendJson(HttpExchange ex, int status, JsonObject body) throws IOException {
        sendBytes(ex, status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void sendBytes(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : bytes.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    // ---- routes ----

    private void get(String path, Handler h) {
        routes.put("GET " + path, h);
    }

    private void post(String path, Handler h) {
        routes.put("POST " + path, h);
    }

    private static int page(HttpParts.Request r) {
        String p = r.get("page");
        if (p == null || p.trim().isEmpty()) return 1;
        try {
            return Math.max(1, Integer.parseInt(p.trim()));
        } catch (NumberFormatException e) {
            throw new ApiError("页码不正确");
        }
    }

    private static int intParam(HttpParts.Request r, String name, int def) {
        Integer v = Catalog.toInt(r.get(name));
        return v == null ? def : v;
    }

    private void registerRoutes() {
        get("api/area/list", r -> catalog.areaTree());
        get("api/app/version", r -> { // a path in app_url is answered as a full URL: DownloadManager needs http(s)
            JsonObject v = catalog.version().deepCopy();
            String url = v.get("app_url").getAsString();
            if (url.startsWith("/")) v.addProperty("app_url", baseUrl() + url.substring(1));
            return v;
        });
        get("api/banner", r -> catalog.banners(r.get("area_id"), intParam(r, "type", 1)));
        get("api/class/list", r -> catalog.classes(r.get("area_id"), intParam(r, "type", 0)));
        get("api/news", r -> catalog.news(r.get("area_id")));
        get("api/home/sections", r -> catalog.sections(r.get("area_id")));
        get("api/info/list", r -> catalog.infoList(r.get("area_id"), r.get("featured"), r.get("category_id"), page(r)));
        get("api/product/notice", r -> catalog.productNotices(r.get("village_id")));
        get("api/product/class", r -> catalog.productClasses());
        get("api/product/list", r -> catalog.products(r.get("type_id"), r.get("village_id"), r.get("is_character"), page(r)));
        get("api/local/subclass", r -> catalog.localSubclasses(r.get("class_id")));
        get("api/local/list", r -> catalog.localList(r.get("area_id"), r.get("class_id"), r.get("sub_id"), page(r)));
        post("api/sms/send", this::sendSms);
        post("api/register", this::register);
        post("api/login", this::login);
        post("api/login/code", this::codeLogin);
        post("api/user/password", this::setPassword);
        post("api/user/phone", this::changePhone);
        post("api/user/modify", this::modify);
        post("api/user/wechat/bind", this::bindWechat);
        post("api/user/wechat/unbind", this::unbindWechat);
        post("api/cart/add", this::addCart);
        post("api/push/token", this::pushToken);
    }

    // ---- accounts ----

    private static String str(HttpParts.Request r, String name) {
        String v = r.get(name);
        return v == null ? "" : v.trim();
    }

    private static void checkPhone(String phone) {
        if (!phone.matches("1\\d{10}")) throw new ApiError("手机号格式不正确");
    }

    private static void checkPassword(String password) {
        if (password.length() < 6) throw new ApiError("密码不能少于6位");
    }

    /** The code must be the last one sent to this phone and not used yet; it is used up by consume(). */
    private void checkCode(String phone, String code) {
        if (code.isEmpty()) throw new ApiError("请输入验证码");
        if (!code.equals(unusedCodes.get(phone))) throw new ApiError("验证码错误");
    }

    private JsonObject findByPhone(String phone) {
        for (JsonObject u : users.values()) {
            if (u.get("phone").getAsString().equals(phone)) return u;
        }
        return null;
    }

    private JsonObject requireUser(HttpParts.Request r) {
        Integer id = tokens.get(str(r, "token"));
        JsonObject u = id == null ? null : users.get(id);
        if (u == null) throw new ApiError(NOT_LOGGED_IN);
        return u;
    }

    private JsonObject createUser(String phone, String password) {
        JsonObject u = new JsonObject();
        int id = nextUserId++;
        u.addProperty("id", id);
        u.addProperty("phone", phone);
        u.addProperty("password", password);
        u.addProperty("username", "用户" + phone.substring(phone.length() - 4));
        u.addProperty("sex", "0");
        u.addProperty("birthday", "");
        u.addProperty("avatar", "");
        u.addProperty("wechat_id", "");
        users.put(id, u);
        System.out.println("[ApiServer] new user " + id + " " + phone);
        return u;
    }

    /** UserDataBean: the user without the password. */
    private static JsonObject userData(JsonObject u) {
        JsonObject d = new JsonObject();
        for (String k : new String[]{"id", "phone", "avatar", "username", "sex", "birthday", "wechat_id"}) {
            d.add(k, u.has(k) ? u.get(k) : new JsonPrimitive(""));
        }
        return d;
    }

    /** LoginUserBean {token, data}. */
    private static JsonObject loginBean(String token, JsonObject u) {
        return obj("token", token, "data", userData(u));
    }

    private JsonObject newSession(JsonObject u) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder token = new StringBuilder();
        for (byte x : b) token.append(String.format("%02x", x));
        tokens.put(token.toString(), u.get("id").getAsInt());
        return loginBean(token.toString(), u);
    }

    private synchronized JsonElement sendSms(HttpParts.Request r) {
        String phone = str(r, "phone");
        checkPhone(phone);
        String code = String.format("%06d", random.nextInt(1000000));
        lastCodes.put(phone, code);
        unusedCodes.put(phone, code);
        System.out.println("SMS code for " + phone + ": " + code);
        return new JsonArray();
    }

    private synchronized JsonElement register(HttpParts.Request r) {
        String phone = str(r, "phone");
        String password = str(r, "password");
        checkPhone(phone);
        if (findByPhone(phone) != null) throw new ApiError("该手机号已注册");
        checkPassword(password);
        checkCode(phone, str(r, "code"));
        unusedCodes.remove(phone);
        return newSession(createUser(phone, password));
    }

    private synchronized JsonElement login(HttpParts.Request r) {
        String phone = str(r, "phone");
        String password = str(r, "password");
        checkPhone(phone);
        JsonObject u = findByPhone(phone);
        if (u == null) throw new ApiError("该手机号未注册");
        if (password.isEmpty()) throw new ApiError("请输入密码");
        String stored = u.get("password").getAsString();
        if (stored.isEmpty()) throw new ApiError("该账号未设置密码，请使用验证码登录");
        if (!stored.equals(password)) throw new ApiError("密码错误");
        return newSession(u);
    }

    /** SMS login; an unknown phone gets a new account without a password. */
    private synchronized JsonElement codeLogin(HttpParts.Request r) {
        String phone = str(r, "phone");
        checkPhone(phone);
        checkCode(phone, str(r, "code"));
        unusedCodes.remove(phone);
        JsonObject u = findByPhone(phone);
        return newSession(u != null ? u : createUser(phone, ""));
    }

    private synchronized JsonElement setPassword(HttpParts.Request r) {
        JsonObject u = requireUser(r);
        String password = str(r, "password");
        checkPassword(password);
        u.addProperty("password", password);
        return new JsonArray();
    }

    private synchronized JsonElement changePhone(HttpParts.Request r) {
        JsonObject u = requireUser(r);
        String phone = str(r, "phone");
        String password = str(r, "password");
        checkPhone(phone);
        JsonObject other = findByPhone(phone);
        if (other != null && other != u) throw new ApiError("该手机号已被其他账号使用");
        if (!password.isEmpty()) checkPassword(password);
        checkCode(phone, str(r, "code"));
        unusedCodes.remove(phone);
        u.addProperty("phone", phone);
        if (!password.isEmpty()) u.addProperty("password", password);
        return loginBean(str(r, "token"), u);
    }

    /** Profile edit: fields present are checked first, then all applied; an "avatar" file part is saved under /uploads/. */
    private synchronized JsonElement modify(HttpParts.Request r) {
        JsonObject u = requireUser(r);
        String username = r.get("username") == null ? null : r.get("username").trim();
        String sex = r.get("sex") == null ? null : r.get("sex").trim();
        String birthday = r.get("birthday") == null ? null : r.get("birthday").trim();
        if (username != null && username.isEmpty()) throw new ApiError("昵称不能为空");
        if (username != null && username.codePointCount(0, username.length()) > 20) throw new ApiError("昵称不能超过20个字");
        if (sex != null && !sex.matches("[012]")) throw new ApiError("性别参数错误");
        if (birthday != null && !birthday.isEmpty() && !birthday.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
            throw new ApiError("生日格式不正确");
        }
        HttpParts.Upload file = r.files.get("avatar");
        if (file != null && file.bytes.length == 0) throw new ApiError("头像文件为空");
        if (username != null) u.addProperty("username", username);
        if (sex != null) u.addProperty("sex", sex);
        if (birthday != null) u.addProperty("birthday", birthday);
        if (file != null) {
            String ext = "";
            int dot = file.fileName.lastIndexOf('.');
            if (dot >= 0 && file.fileName.substring(dot).matches("\\.[A-Za-z0-9]{1,5}")) {
                ext = file.fileName.substring(dot).toLowerCase();
            }
            String name = "avatar_" + u.get("id").getAsInt() + "_" + (++uploadCount) + (ext.isEmpty() ? ".jpg" : ext);
            String type = file.contentType.startsWith("image/") ? file.contentType
                    : ext.equals(".png") ? "image/png" : "image/jpeg";
            uploads.put(name, new HttpParts.Upload(file.fileName, type, file.bytes));
            u.addProperty("avatar", "/uploads/" + name);
        } else if (r.get("avatar") != null && !r.get("avatar").trim().isEmpty()) {
            u.addProperty("avatar", r.get("avatar").trim());
        }
        return userData(u);
    }

    private synchronized JsonElement bindWechat(HttpParts.Request r) {
        JsonObject u = requireUser(r);
        String openid = str(r, "openid");
        if (openid.isEmpty()) throw new ApiError("微信授权失败，openid 为空");
        for (JsonObject other : users.values()) {
            if (other != u && openid.equals(other.get("wechat_id").getAsString())) throw new ApiError("该微信已绑定其他账号");
        }
        u.addProperty("wechat_id", openid);
        return loginBean(str(r, "token"), u);
    }

    private synchronized JsonElement unbindWechat(HttpParts.Request r) {
        JsonObject u = requireUser(r);
        u.addProperty("wechat_id", "");
        return new JsonArray();
    }

    private synchronized JsonElement addCart(HttpParts.Request r) {
        JsonObject u = requireUser(r);
        Integer sku = Catalog.toInt(r.get("sku_id"));
        if (sku == null || catalog.productBySku(sku) == null) throw new ApiError("商品不存在");
        String n = str(r, "num");
        Integer num = n.isEmpty() ? Integer.valueOf(1) : Catalog.toInt(n);
        if (num == null || num < 1 || num > 999) throw new ApiError("购买数量不正确");
        carts.computeIfAbsent(u.get("id").getAsInt(), k -> new LinkedHashMap<>()).merge(sku, num, Integer::sum);
        return obj("data", new JsonArray());
    }

    private synchronized JsonElement pushToken(HttpParts.Request r) {
        String device = str(r, "device_token");
        if (device.isEmpty()) throw new ApiError("设备令牌不能为空");
        Integer userId = Catalog.toInt(r.get("user_id"));
        if (userId == null || !users.containsKey(userId)) throw new ApiError("用户不存在");
        pushTokens.put(userId, obj("device_token", device, "village_id", str(r, "village_id"), "type", str(r, "type")));
        return null;
    }

    // ---- JSON to plain Java for the test accessors ----

    private static Object toJava(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonObject()) return toMap(e.getAsJsonObject());
        if (e.isJsonArray()) {
            List<Object> l = new ArrayList<>();
            for (JsonElement x : e.getAsJsonArray()) l.add(toJava(x));
            return l;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) return p.getAsBoolean();
        if (p.isNumber()) {
            double d = p.getAsDouble();
            return d == Math.rint(d) && Math.abs(d) < Integer.MAX_VALUE ? (Object) p.getAsInt() : (Object) d;
        }
        return p.getAsString();
    }

    private static Map<String, Object> toMap(JsonObject o) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) m.put(e.getKey(), toJava(e.getValue()));
        return m;
    }
}
