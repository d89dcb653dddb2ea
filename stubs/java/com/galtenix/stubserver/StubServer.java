// Stand-in for the app's HTTP server (the hosts in com.galtenix.api.constants.HttpConstants and the
// production-calibration host are placeholders that cannot be reached here). A small server on
// 127.0.0.1, built on the JDK's com.sun.net.httpserver, that does the work of each endpoint the app
// calls, answering in the shapes the app's beans parse ({code,msg,data}, success code 10; the
// calibration query answers {errMsg,code:200,data}). What it returns comes only from what was stored
// in it: registered users, issued e-mail/SMS codes, Facebook account records, and the banner images,
// app/firmware files and calibration tables it was given (addBanner/addUpdate/addCalibration, or a
// data folder with server.json, see loadDir). Files are served at rootUrl/<path>.
//
// Requests under /cnet/api/ must carry "sign" (MD5 over the sorted parameters, plus the secret "key"
// when one is set with setSignKey or -Dhiprint.server.key) and must not carry "key" itself.
// StubServer.start() binds 127.0.0.1 (the port of a preset -Dhiprint.server=http://127.0.0.1:PORT,
// else a free one) and sets the system property "hiprint.server", which HttpConstants.rootUlr reads;
// start it before HttpConstants is first touched. -Dhiprint.server.data=DIR loads a data folder at
// start. main() runs it on its own.
package com.galtenix.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.Executors;

public class StubServer {

    public static final String PROPERTY = "hiprint.server";
    /** An issued e-mail or SMS code is valid this long. */
    static final long CODE_VALID_MS = 5 * 60 * 1000;

    static final int OK = 10;
    static final int SERVER_ERROR = 1001;
    static final int SIGN_ERROR = 1003;
    static final int NOT_FOUND = 1004;
    static final int BAD_USERNAME = 2003;
    static final int NO_USER = 2004;
    static final int WRONG_PASSWORD = 2005;
    static final int EMAIL_SEND_ERROR = 2101;
    static final int EMAIL_CODE_EXPIRED = 2103;
    static final int EMAIL_CODE_WRONG = 2104;
    static final int REGISTER_CODE_WRONG = 5006;
    static final int REGISTER_CODE_EXPIRED = 5007;

    private static StubServer instance;

    private final HttpServer server;
    private final File filesDir;
    private final String rootUrl;
    private final Gson gson = new Gson();
    /** The secret the app signs with as its "key" parameter (never sent); null: none. */
    private volatile String signKey = System.getProperty("hiprint.server.key");
    private final SecureRandom random = new SecureRandom();

    private final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
    /** username (phone or e-mail) -> issued code */
    private final Map<String, Code> codes = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> fbAccounts = new LinkedHashMap<>();
    private final List<Map<String, Object>> banners = new ArrayList<>();
    private final Map<String, Map<String, Object>> updates = new LinkedHashMap<>();
    private final List<Map<String, Object>> calibrations = new ArrayList<>();

    static class Code {
        final String code;
        final String bizId;
        final long time;

        Code(String code, String bizId, long time) {
            this.code = code;
            this.bizId = bizId;
            this.time = time;
        }
    }

    /** Starts the one server of this process (once) and points "hiprint.server" at it. */
    public static synchronized StubServer start() throws IOException {
        if (instance == null) {
            int port = 0;
            String preset = System.getProperty(PROPERTY);
            if (preset != null && URI.create(preset).getPort() > 0) {
                port = URI.create(preset).getPort();
            }
            instance = new StubServer(port);
            System.setProperty(PROPERTY, instance.rootUrl);
            if (System.getProperty("hiprint.server.data") != null) {
                instance.loadDir(new File(System.getProperty("hiprint.server.data")));
            }
        }
        return instance;
    }

    public static void main(String[] args) throws Exception {
        StubServer server = start();
        if (args.length > 0) {
            server.loadDir(new File(args[0]));
        }
        System.out.println("stub server at " + server.getRootUrl());
    }

    private StubServer(int port) throws IOException {
        filesDir = Files.createTempDirectory("stubserver").toFile();
        filesDir.deleteOnExit();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        rootUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    public String getRootUrl() {
        return rootUrl;
    }

    public void setSignKey(String key) {
        signKey = key;
    }

    public void stop() {
        server.stop(0);
    }

    // ------------------------------------------------------------------ what the server holds

    /** Stores a file to serve at rootUrl/path. */
    public synchronized String putFile(String path, byte[] content) throws IOException {
        File file = new File(filesDir, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content);
        return path;
    }

    /** An app or firmware file: appUpdate/query answers by name with the newest version stored. */
    public synchronized void addUpdate(String name, String version, int versionCode, String description,
                                       byte[] content) throws IOException {
        String path = putFile("update/" + versionCode + "/" + name, content);
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("description", description);
        entry.put("name", name);
        entry.put("path", path);
        entry.put("version", version);
        entry.put("versionCode", versionCode);
        Map<String, Object> old = updates.get(name);
        if (old == null || ((Integer) old.get("versionCode")) <= versionCode) {
            updates.put(name, entry);
        }
    }

    /** A banner image with its jump target; findByDeviceType lists those matching the query. */
    public synchronized void addBanner(String fileName, byte[] image, String jumpPath, int deviceType,
                                       int language, int effective) throws IOException {
        String path = putFile("banner/" + fileName, image);
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("sourcePath", rootUrl + "/" + path);
        entry.put("jumpPath", jumpPath);
        entry.put("deviceType", deviceType);
        entry.put("language", language);
        entry.put("effective", effective);
        banners.add(entry);
    }

    /** A calibration table ([{x,y},...] JSON) of one device; the query pages them by blueAddress. */
    public synchronized void addCalibration(String blueAddress, String blueName, String tableJson)
            throws IOException {
        int id = calibrations.size() + 1;
        String path = putFile("calibration/" + id + ".json", tableJson.getBytes(StandardCharsets.UTF_8));
        String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.ROOT)
                .format(new java.util.Date());
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("id", id);
        record.put("baseData", "");
        record.put("tableDataFile", rootUrl + "/" + path);
        record.put("blueAddress", blueAddress);
        record.put("blueName", blueName);
        record.put("appVersion", "");
        record.put("firmwareVersion", "");
        record.put("sn", "");
        record.put("productionBatch", "");
        record.put("bomNum", "");
        record.put("isValid", "1");
        record.put("createTime", now);
        record.put("updateTime", now);
        record.put("remarks", "");
        calibrations.add(record);
    }

    /**
     * Loads a data folder: server.json {"updates":[{name,version,versionCode,description,file}],
     * "banners":[{file,jumpPath,deviceType,language,effective}],
     * "calibrations":[{blueAddress,blueName,file}]}, files relative to the folder.
     */
    public void loadDir(File dir) throws IOException {
        File json = new File(dir, "server.json");
        if (!json.isFile()) {
            return;
        }
        JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(json.toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : array(root, "updates")) {
            JsonObject o = e.getAsJsonObject();
            addUpdate(o.get("name").getAsString(), o.get("version").getAsString(),
                    o.get("versionCode").getAsInt(), o.get("description").getAsString(),
                    read(dir, o.get("file").getAsString()));
        }
        for (JsonElement e : array(root, "banners")) {
            JsonObject o = e.getAsJsonObject();
            String file = o.get("file").getAsString();
            addBanner(new File(file).getName(), read(dir, file), o.get("jumpPath").getAsString(),
                    o.get("deviceType").getAsInt(), o.get("language").getAsInt(), o.get("effective").getAsInt());
        }
        for (JsonElement e : array(root, "calibrations")) {
            JsonObject o = e.getAsJsonObject();
            addCalibration(o.get("blueAddress").getAsString(), o.get("blueName").getAsString(),
                    new String(read(dir, o.get("file").getAsString()), StandardCharsets.UTF_8));
        }
    }

    private static JsonArray array(JsonObject root, String name) {
        return root.has(name) ? root.getAsJsonArray(name) : new JsonArray();
    }

    private static byte[] read(File dir, String file) throws IOException {
        return Files.readAllBytes(new File(dir, file).toPath());
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/cnet/api/")) {
                Map<String, String> params = params(exchange);
                Object reply = api(path.substring("/cnet/api/".length()), params);
                if (reply == null) {
                    send(exchange, 404, "text/plain", "no such endpoint".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "application/json;charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
                }
            } else if (path.equals("/pecker-web/production/calibration/getProductionCalibrationPageInfo")) {
                send(exchange, 200, "application/json;charset=utf-8",
                        gson.toJson(calibrationPage(params(exchange))).getBytes(StandardCharsets.UTF_8));
            } else {
                serveFile(exchange, path);
            }
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private void serveFile(HttpExchange exchange, String path) throws IOException {
        File file = new File(filesDir, URLDecoder.decode(path, "UTF-8")).getCanonicalFile();
        if (!file.getPath().startsWith(filesDir.getCanonicalPath() + File.separator) || !file.isFile()) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = file.getName().endsWith(".json") ? "application/json" : "application/octet-stream";
        send(exchange, 200, type, Files.readAllBytes(file.toPath()));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Query parameters, then a JSON object or form body. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                params.put(e.getKey(), e.getValue().isJsonNull() ? null : e.getValue().getAsString());
            }
        } else {
            parseForm(text, params);
        }
        return params;
    }

    private static void parseForm(String raw, Map<String, String> params) throws IOException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            params.put(k, v);
        }
    }

    // ------------------------------------------------------------------ endpoints

    private synchronized Object api(String endpoint, Map<String, String> p) {
        // every app call is signed; a secret "key" must never travel
        if (p.containsKey("key")) {
            return reply(SIGN_ERROR, "key must not be sent", null);
        }
        Map<String, String> signed = new LinkedHashMap<>(p);
        if (signKey != null) {
            signed.put("key", signKey);
        }
        if (!sign(signed).equals(p.get("sign"))) {
            return reply(SIGN_ERROR, "sign error", null);
        }
        switch (endpoint) {
            case "l1/v1/appUpdate/query.json": {
                Map<String, Object> entry = updates.get(p.get("name"));
                return entry == null ? reply(NOT_FOUND, "no such file", null) : reply(OK, "success", entry);
            }
            case "v1/sms/smscode.json": {
                String phone = p.get("phone");
                if (isEmpty(phone)) {
                    return reply(SERVER_ERROR, "phone is empty", null);
                }
                Code code = issue(phone);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("bizId", code.bizId);
                data.put("smsCode", code.code);
                return reply(OK, "success", data);
            }
            case "l1/v1/email/code.json": {
                String email = p.get("email");
                if (isEmpty(email) || !email.contains("@")) {
                    return reply(EMAIL_SEND_ERROR, "can not send to this address", null);
                }
                Code code = issue(email);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("email", email);
                data.put("safetyCode", code.code);
                return reply(OK, "success", data);
            }
            case "l1/v1/user/register.json":
                return register(p);
            case "l1/v1/user/userLogin.json": {
                Map<String, Object> user = users.get(p.get("username"));
                if (user == null) {
                    return reply(NO_USER, "no such user", null);
                }
                if (!String.valueOf(user.get("password")).equals(p.get("password"))) {
                    return reply(WRONG_PASSWORD, "wrong password", null);
                }
                user.put("loginTimes", ((Integer) user.get("loginTimes")) + 1);
                user.put("updateTimestamp", System.currentTimeMillis());
                return reply(OK, "success", account(user));
            }
            case "l1/v1/user/login.json": {
                Map<String, Object> user = users.get(p.get("username"));
                return user == null ? reply(NO_USER, "no such user", null) : reply(OK, "success", account(user));
            }
            case "l1/v1/user/findByUsername.json": {
                Map<String, Object> user = users.get(p.get("username"));
                if (user == null) {
                    return reply(NO_USER, "no such user", null);
                }
                Map<String, Object> data = account(user);
                data.put("version", user.get("version"));
                data.put("createTimestamp", user.get("createTimestamp"));
                data.put("updateTimestamp", user.get("updateTimestamp"));
                return reply(OK, "success", data);
            }
            case "fb/create.json": {
                String userId = p.get("userId");
                if (isEmpty(userId)) {
                    return reply(NO_USER, "userId is empty", null);
                }
                Map<String, Object> record = fbAccounts.get(userId);
                if (record == null) {
                    record = new LinkedHashMap<>();
                    record.put("userId", userId);
                    record.put("nickName", p.get("nickName"));
                    record.put("userImage", p.get("userImage"));
                    record.put("bingEmail", isEmpty(p.get("bingEmail")) ? null : p.get("bingEmail"));
                    record.put("password", p.get("password"));
                    fbAccounts.put(userId, record);
                }
                return reply(OK, "success", record);
            }
            case "fb/findByUserId.json": {
                Map<String, Object> record = fbAccounts.get(p.get("userId"));
                return record == null ? reply(NO_USER, "no such account", null) : reply(OK, "success", record);
            }
            case "fb/bingEmail.json": {
                Map<String, Object> record = fbAccounts.get(p.get("userId"));
                if (record == null) {
                    return reply(NO_USER, "no such account", null);
                }
                int check = checkCode(p.get("bingEmail"), p.get("msmCode"), EMAIL_CODE_WRONG, EMAIL_CODE_EXPIRED);
                if (check != OK) {
                    return reply(check, "verification code rejected", null);
                }
                record.put("bingEmail", p.get("bingEmail"));
                return reply(OK, "success", record);
            }
            case "banner/findByDeviceType.json": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> banner : banners) {
                    if (matches(banner, "deviceType", p) && matches(banner, "effective", p)) {
                        list.add(banner);
                    }
                }
                return reply(OK, "success", list);
            }
            default:
                return null;
        }
    }

    private Object register(Map<String, String> p) {
        String username = p.get("username");
        if (isEmpty(username) || users.containsKey(username)) {
            return reply(BAD_USERNAME, "username empty or taken", null);
        }
        if (isEmpty(p.get("password"))) {
            return reply(SERVER_ERROR, "password is empty", null);
        }
        int check = checkCode(username, p.get("verificationCode"), REGISTER_CODE_WRONG, REGISTER_CODE_EXPIRED);
        if (check != OK) {
            return reply(check, "verification code rejected", null);
        }
        long now = System.currentTimeMillis();
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("username", username);
        user.put("password", p.get("password"));
        user.put("address", p.get("address"));
        user.put("registerDevice", p.get("registerDevice"));
        user.put("version", p.get("version"));
        user.put("loginTimes", 0);
        user.put("createTimestamp", now);
        user.put("updateTimestamp", now);
        users.put(username, user);
        codes.remove(username);
        return reply(OK, "success", account(user));
    }

    private synchronized Map<String, Object> calibrationPage(Map<String, String> p) {
        int pageNo = Math.max(1, parseInt(p.get("pageNo"), 1));
        int pageSize = Math.max(1, parseInt(p.get("pageSize"), 10));
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> record : calibrations) {
            if (p.get("blueAddress") == null || p.get("blueAddress").equals(record.get("blueAddress"))) {
                all.add(record);
            }
        }
        // newest first
        List<Map<String, Object>> sorted = new ArrayList<>(all);
        java.util.Collections.reverse(sorted);
        int from = Math.min((pageNo - 1) * pageSize, sorted.size());
        int to = Math.min(from + pageSize, sorted.size());
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("total", sorted.size());
        data.put("size", pageSize);
        data.put("current", pageNo);
        data.put("pages", (sorted.size() + pageSize - 1) / pageSize);
        data.put("records", sorted.subList(from, to));
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("errMsg", "");
        reply.put("code", 200);
        reply.put("data", data);
        return reply;
    }

    private Code issue(String target) {
        Code code = new Code(String.format("%04d", random.nextInt(10000)), UUID.randomUUID().toString(),
                System.currentTimeMillis());
        codes.put(target, code);
        return code;
    }

    private int checkCode(String target, String given, int wrong, int expired) {
        Code code = target == null ? null : codes.get(target);
        if (code == null || !code.code.equals(given)) {
            return wrong;
        }
        if (System.currentTimeMillis() - code.time > CODE_VALID_MS) {
            return expired;
        }
        return OK;
    }

    private static Map<String, Object> account(Map<String, Object> user) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("username", user.get("username"));
        data.put("password", user.get("password"));
        return data;
    }

    private static boolean matches(Map<String, Object> entry, String field, Map<String, String> p) {
        return p.get(field) == null || String.valueOf(entry.get(field)).equals(p.get(field));
    }

    private static Map<String, Object> reply(int code, String msg, Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("msg", msg);
        reply.put("data", data);
        return reply;
    }

    /** MD5 of the parameters other than "sign", sorted by name, joined as k=v&k=v. */
    static String sign(Map<String, String> p) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(p).entrySet()) {
            if (e.getValue() == null || e.getKey().equals("sign")) {
                continue;
            }
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(e.getKey()).append('=').append(e.getValue());
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static int parseInt(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return fallback;
        }
    }
}
