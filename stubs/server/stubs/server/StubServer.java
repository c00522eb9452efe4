package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * A stand-in for the app's servers (the app API /rest/slr, the pass server /pass/solar, the push
 * server /rest/infra/push, the upload gateway /upload/file; the gateway /rest/zt/... and the Kanas
 * log collector in Gateway), on this machine only, with the files under stubs/files at /files/...
 * (ranges served). The users, videos and tags come from a data file (stubs/data.json); everything the
 * app changes (logins, tokens, likes, follows, profile edits, push tokens) is kept in memory, and
 * each reply is computed from the request and that state. Replies use the app's flat envelope
 * {"result": 1, "error_msg": ..., ...payload} (gateway: {"result": 1, "data": {...}}); an unknown
 * or expired token gets HTTP 401 with result -401, as UnauthorizedErrorHandler reads it.
 */
public final class StubServer implements AutoCloseable {

    static final int SC_OK = 1;
    /** A refused value; the app shows the refusal's message (FallbackErrorHandler). */
    static final int SC_INVALID_PARAM = -401;
    /** A phone or platform account bound to another user (the app's bind error handlers read it). */
    static final int SC_BOUND_ELSEWHERE = 100220006;
    static final String NO_MORE = "no_more";
    static final int PAGE_SIZE = 10;

    private final HttpServer server;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final long startedAt = System.currentTimeMillis();
    /** How long a service token (solar.api_st, visitor st) stays good. */
    private final long tokenTtlMillis;
    /** Where /files/... are read from (covers, videos, avatars the tests or the start put there). */
    private final File filesDir;

    // state
    final Map<String, JsonObject> users = new LinkedHashMap<>();
    final Map<String, JsonObject> tags = new LinkedHashMap<>();
    final List<JsonObject> videos = new ArrayList<>();
    final Map<String, Set<String>> follows = new LinkedHashMap<>();
    final Map<String, Set<String>> likes = new LinkedHashMap<>();
    final Map<String, Session> sessions = new LinkedHashMap<>();
    final Map<String, String> passTokens = new LinkedHashMap<>();
    final Map<String, String> smsCodes = new LinkedHashMap<>();
    final Map<String, String> uploadTokens = new LinkedHashMap<>();
    /** The files sent with an upload token, by token (served at /files/avatar/<token>). */
    final Map<String, byte[]> uploads = new LinkedHashMap<>();
    /** Platform accounts ("WECHAT:<account>") to the user they are bound to. */
    final Map<String, String> snsAccounts = new LinkedHashMap<>();
    /** Platform authorization codes already taken (a code is good once). */
    final Set<String> usedCodes = new LinkedHashSet<>();
    final Map<String, String> pushTokens = new LinkedHashMap<>();
    final List<String> pushAcks = new CopyOnWriteArrayList<>();
    final List<String> logs = new CopyOnWriteArrayList<>();
    final Map<String, String> adActivations = new LinkedHashMap<>();
    final List<Comment> comments = new ArrayList<>();
    final List<Notify> notifies = new ArrayList<>();
    /** The Kanas batches the collector took, in the order taken. */
    public final List<JsonObject> kanasUploads = new CopyOnWriteArrayList<>();
    /** The Vader logs the collector took, in the order taken. */
    public final List<JsonObject> vaderLogs = new CopyOnWriteArrayList<>();
    JsonObject data;
    private int nextUserId = 5000000;
    long nextId = 8000000;
    private final Gateway gateway = new Gateway(this);

    /** A comment or a reply (rootId set) on an object of a sub-business. */
    static final class Comment {
        final String commentId;
        final String subBiz;
        final String objectId;
        final String userId;
        final String content;
        final long timestamp;
        final String rootId;
        final String replyToId;
        final Set<String> likers = new LinkedHashSet<>();

        Comment(String commentId, String subBiz, String objectId, String userId, String content,
                long timestamp, String rootId, String replyToId) {
            this.commentId = commentId;
            this.subBiz = subBiz;
            this.objectId = objectId;
            this.userId = userId;
            this.content = content;
            this.timestamp = timestamp;
            this.rootId = rootId;
            this.replyToId = replyToId;
        }
    }

    /** A notification to a user: who did what (type 1 like, 2 comment, 3 follow) to what. */
    static final class Notify {
        final long id;
        final String toUserId;
        final String fromUserId;
        final int type;
        final String objectId;
        final long time;
        boolean unread = true;

        Notify(long id, String toUserId, String fromUserId, int type, String objectId, long time) {
            this.id = id;
            this.toUserId = toUserId;
            this.fromUserId = fromUserId;
            this.type = type;
            this.objectId = objectId;
            this.time = time;
        }
    }

    /** A service token: whose it is, for which service, and when it stops being good. */
    static final class Session {
        final String userId;
        final boolean visitor;
        final long expiresAt;

        Session(String userId, boolean visitor, long expiresAt) {
            this.userId = userId;
            this.visitor = visitor;
            this.expiresAt = expiresAt;
        }
    }

    /**
     * Starts on 127.0.0.1 at the given port (0: any free port), with the users, videos and tags of
     * the data file. System properties: stubs.tokenTtlSeconds (default 3600), stubs.files (default
     * stubs/files).
     */
    public static StubServer start(File data, int port) throws IOException {
        return new StubServer(data, port);
    }

    /** Starts on a free port with stubs/data.json. */
    public static StubServer start() throws IOException {
        return start(new File(System.getProperty("stubs.data", "stubs/data.json")),
                Integer.getInteger("stubs.port", 0));
    }

    /** Runs the server alone (port: system property stubs.port, default any) until killed. */
    public static void main(String[] args) throws IOException {
        System.out.println("stub server: " + start().url());
    }

    private StubServer(File data, int port) throws IOException {
        tokenTtlMillis = Long.getLong("stubs.tokenTtlSeconds", 3600L) * 1000L;
        filesDir = new File(System.getProperty("stubs.files", "stubs/files"));
        try (Reader reader = Files.newBufferedReader(data.toPath(), StandardCharsets.UTF_8)) {
            load(gson.fromJson(reader, JsonObject.class));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        ImFileServer.register(server);
        server.start();
    }

    private void load(JsonObject data) {
        this.data = data;
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            users.put(str(user, "userId"), user);
        }
        for (JsonElement e : data.getAsJsonArray("tags")) {
            JsonObject tag = e.getAsJsonObject();
            tags.put(str(tag, "solarTagId"), tag);
        }
        for (JsonElement e : data.getAsJsonArray("videos")) {
            videos.add(e.getAsJsonObject());
        }
        // newest first, as the feeds list them
        videos.sort((a, b) -> Long.compare(a.get("ageMinutes").getAsLong(), b.get("ageMinutes").getAsLong()));
        if (data.has("comments")) {
            for (JsonElement e : data.getAsJsonArray("comments")) {
                JsonObject c = e.getAsJsonObject();
                comments.add(new Comment(String.valueOf(nextId++), "video", str(c, "objectId"),
                        str(c, "userId"), str(c, "content"),
                        startedAt - c.get("ageMinutes").getAsLong() * 60000L, null, null));
            }
        }
        if (data.has("follows")) {
            for (JsonElement e : data.getAsJsonArray("follows")) {
                JsonArray pair = e.getAsJsonArray();
                followSet(pair.get(0).getAsString()).add(pair.get(1).getAsString());
            }
        }
    }

    File filesDir() {
        return filesDir;
    }

    /**
     * The bytes of a file under the files folder, or null. A missing "x.zip" beside a folder "x"
     * is that folder zipped (entries in name order with a fixed time, so the same bytes each time).
     */
    byte[] fileBytes(String path) {
        if (path.startsWith("avatar/") && uploads.containsKey(path.substring("avatar/".length()))) {
            return uploads.get(path.substring("avatar/".length()));
        }
        try {
            File file = new File(filesDir, path);
            if (!file.getCanonicalPath().startsWith(filesDir.getCanonicalPath() + File.separator)) {
                return null;
            }
            if (file.isFile()) {
                return Files.readAllBytes(file.toPath());
            }
            Path dir = new File(filesDir, path.replaceFirst("\\.zip$", "")).toPath();
            if (!path.endsWith(".zip") || !Files.isDirectory(dir)) {
                return null;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes); Stream<Path> walk = Files.walk(dir)) {
                for (Path p : (Iterable<Path>) walk.filter(Files::isRegularFile).sorted()::iterator) {
                    ZipEntry entry = new ZipEntry(dir.relativize(p).toString().replace(File.separatorChar, '/'));
                    entry.setTime(0);
                    zip.putNextEntry(entry);
                    zip.write(Files.readAllBytes(p));
                }
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The base URL, e.g. http://127.0.0.1:40123. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The code the last sms request sent to this phone, as a user would read it on the phone. */
    public synchronized String smsCode(String countryCode, String phone) {
        return smsCodes.get(countryCode + phone);
    }

    /**
     * Points the app at this server: the base URLs in ApiConfig (api, id and push hosts), the
     * gateway and log hosts (system properties middleware.api.hosts, middleware.log.host; the
     * gateway SDK's host list), and drops the services ApiManager built for the old hosts.
     */
    public void pointApp() {
        com.kuaishou.solar.api.ApiConfig.apiBaseUrl = url();
        com.kuaishou.solar.api.ApiConfig.idBaseUrl = url();
        com.kuaishou.solar.api.ApiConfig.idTestBaseUrl = url();
        com.kuaishou.solar.api.ApiConfig.pushHost = url();
        com.kuaishou.solar.api.ApiConfig.pushTestHost = url();
        System.setProperty("middleware.api.hosts", url());
        System.setProperty("middleware.log.host", url());
        // The gateway SDK took its host list from the setting when the app started: take it again.
        try {
            com.kwai.middleware.azeroth.network.ApiHostManager.SingletonHolder.get().updateHostsFromConfig(null);
        } catch (RuntimeException notSetUp) {
            // the gateway SDK is not set up in this run
        }
        com.kuaishou.solar.api.ApiManager.INSTANCE.resetApiService();
        com.kuaishou.solar.api.ApiManager.INSTANCE.resetIdApiService();
        com.kuaishou.solar.api.ApiManager.INSTANCE.resetPushApiService();
    }

    /** Stops the server; the host properties that pointApp set to it are cleared. */
    @Override
    public void close() {
        for (String property : new String[] {"middleware.api.hosts", "middleware.log.host"}) {
            if (url().equals(System.getProperty(property))) {
                System.clearProperty(property);
            }
        }
        server.stop(0);
    }

    // ---------------------------------------------------------------- request handling

    /** One request: path, query, form and cookie values. */
    static final class Request {
        final String method;
        final String path;
        final Map<String, String> query;
        final Map<String, String> form;
        final Map<String, String> cookie = new LinkedHashMap<>();

        Request(HttpExchange exchange, String body) {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            query = parse(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            form = type != null && type.startsWith("application/x-www-form-urlencoded")
                    ? parse(body) : new LinkedHashMap<>();
            String header = exchange.getRequestHeaders().getFirst("Cookie");
            if (header != null) {
                for (String pair : header.split(";")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        cookie.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                    }
                }
            }
        }

        /** A form field, else a query parameter, else a cookie value; null when absent or empty. */
        String param(String name) {
            String value = form.get(name);
            if (value == null || value.isEmpty()) {
                value = query.get(name);
            }
            if (value == null || value.isEmpty()) {
                value = cookie.get(name);
            }
            return value == null || value.isEmpty() ? null : value;
        }
    }

    /** A reply that ends the request early: HTTP status and body. */
    static final class Reply extends RuntimeException {
        final int status;
        final JsonObject body;

        Reply(int status, int result, String message) {
            super(message, null, false, false);
            this.status = status;
            body = new JsonObject();
            body.addProperty("result", result);
            body.addProperty("error_msg", message);
        }
    }

    static Reply error(int result, String message) {
        return new Reply(200, result, message);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] raw = readBytes(exchange.getRequestBody());
        String body = new String(raw, StandardCharsets.UTF_8);
        int status = 200;
        byte[] bytes;
        String contentType = "application/json; charset=utf-8";
        try {
            Request request = new Request(exchange, body);
            if (request.path.startsWith("/files/")) {
                synchronized (this) {
                    bytes = fileBytes(request.path.substring("/files/".length()));
                }
                if (bytes == null) {
                    throw new Reply(404, 404, "no such file");
                }
                exchange.getResponseHeaders().add("Accept-Ranges", "bytes");
                long[] range = range(exchange.getRequestHeaders().getFirst("Range"), bytes.length);
                if (range != null && range.length == 0) {
                    exchange.getResponseHeaders().add("Content-Range", "bytes */" + bytes.length);
                    throw new Reply(416, SC_INVALID_PARAM, "range not satisfiable");
                }
                contentType = "application/octet-stream";
                if (range != null) {
                    status = 206;
                    exchange.getResponseHeaders().add("Content-Range",
                            "bytes " + range[0] + "-" + range[1] + "/" + bytes.length);
                    bytes = Arrays.copyOfRange(bytes, (int) range[0], (int) range[1] + 1);
                }
            } else if (request.path.equals("/upload/file")) {
                synchronized (this) {
                    bytes = gson.toJson(upload(request, raw)).getBytes(StandardCharsets.UTF_8);
                }
            } else if (request.path.startsWith("/s/")) {
                // the page a shared link opens
                JsonObject video;
                synchronized (this) {
                    video = video(request.path.substring("/s/".length()));
                }
                bytes = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                        + html(str(video, "caption")) + "</title></head><body><video src=\"/files/video/"
                        + html(str(video, "videoId")) + ".mp4\" poster=\"/files/cover/"
                        + html(str(video, "videoId")) + ".jpg\" controls></video><p>"
                        + html(str(video, "caption")) + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
                contentType = "text/html; charset=utf-8";
            } else {
                JsonObject reply;
                synchronized (this) {
                    reply = route(request, body);
                }
                bytes = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Reply r) {
            status = r.status;
            bytes = gson.toJson(r.body).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            status = 500;
            Reply r = new Reply(500, 100110000, String.valueOf(e));
            bytes = gson.toJson(r.body).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().add("Content-Type", contentType);
        if ("HEAD".equals(exchange.getRequestMethod())) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(bytes.length));
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
            return;
        }
        // -1: no body (Content-Length 0); 0 would send the body chunked, without a length
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The [first, last] byte positions that a Range header ("bytes=a-b", "bytes=a-", "bytes=-n")
     * asks of a body of the given length; null without a (single) range; empty when the range is
     * not in the body.
     */
    static long[] range(String header, long length) {
        if (header == null || !header.startsWith("bytes=") || header.contains(",")) {
            return null;
        }
        String spec = header.substring("bytes=".length()).trim();
        int dash = spec.indexOf('-');
        long first;
        long last;
        try {
            if (dash == 0) {
                first = length - Long.parseLong(spec.substring(1));
                last = length - 1;
            } else {
                first = Long.parseLong(spec.substring(0, dash));
                last = dash == spec.length() - 1 ? length - 1
                        : Math.min(length - 1, Long.parseLong(spec.substring(dash + 1)));
            }
        } catch (NumberFormatException | StringIndexOutOfBoundsException e) {
            return null;
        }
        return first < 0 || first > last ? new long[0] : new long[] {first, last};
    }

    private JsonObject route(Request r, String body) {
        switch (r.path) {
            // pass server
            case "/pass/solar/login/visitor": return visitorLogin(r);
            case "/pass/solar/sms/code": return smsCode(r);
            case "/pass/solar/login/mobileCode": return mobileCodeLogin(r);
            case "/pass/solar/login/passToken": return passTokenLogin(r);
            case "/pass/solar/sns/login/code": return snsLogin(r, "code");
            case "/pass/solar/sns/login/accessToken": return snsLogin(r, "accessToken");
            case "/pass/solar/sns/bind/code": return snsBind(r, "code");
            case "/pass/solar/sns/bind/accessToken": return snsBind(r, "accessToken");
            case "/pass/solar/sns/unbind": return unbind(r);
            case "/pass/solar/phone/bind": return bindPhone(r);
            case "/pass/solar/sns/info": return snsInfo(r);
            case "/pass/solar/profile/getUploadToken": return uploadToken(r);
            case "/pass/solar/profile/update": return updateProfile(r);
            // app API
            case "/rest/slr/system/startUp": return startUp(r);
            case "/rest/slr/user/profile": return profile(r);
            case "/rest/slr/relation/fans": return userPage(r, followersOf(target(r)));
            case "/rest/slr/relation/follows": return userPage(r, new ArrayList<>(followSet(target(r))));
            case "/rest/slr/like/list": return videoPage(r, likedVideos(target(r)), PAGE_SIZE);
            case "/rest/slr/user/video": return userVideos(r);
            case "/rest/slr/slide": return withLlsid(videoPage(r, videos, PAGE_SIZE));
            case "/rest/slr/video/info": return videoInfo(r);
            case "/rest/slr/square/slide": return squareSlide(r);
            case "/rest/slr/square/detail": return squareDetail(r);
            case "/rest/slr/tag/detail": return tagDetail(r);
            case "/rest/slr/log/common":
                logs.add(String.valueOf(r.param("data")));
                return ok();
            case "/rest/slr/share/url": return shareUrl(r);
            case "/rest/slr/ad/active": return adActive(r, "active");
            case "/rest/slr/ad/activeDay2": return adActive(r, "day2");
            // push server
            case "/rest/infra/push/ack/rs/click":
            case "/rest/infra/push/ack/rs/arrive":
            case "/rest/infra/push/ack/ks/click":
            case "/rest/infra/push/ack/ks/arrive":
                return pushAck(r);
            case "/rest/infra/push/token/rs/bind/android":
            case "/rest/infra/push/token/ks/bind/android":
                return pushBind(r, requireUser(r));
            case "/rest/infra/push/token/rs/anonymity/android":
                return pushBind(r, "device:" + r.param("did"));
            default:
                // the gateway (/rest/zt/...) and the log collector
                return gateway.route(r, body);
        }
    }

    // ---------------------------------------------------------------- sessions

    String newToken(String prefix) {
        byte[] bytes = new byte[12];
        random.nextBytes(bytes);
        StringBuilder text = new StringBuilder(prefix);
        for (byte b : bytes) {
            text.append(String.format("%02x", b));
        }
        return text.toString();
    }

    /** The user a valid token names, null without token; 401 for an unknown or expired token. */
    String viewer(Request r) {
        String token = r.param("solar.api_st");
        boolean visitor = false;
        if (token == null) {
            token = r.param("solar.api.visitor_st");
            visitor = true;
        }
        if (token == null) {
            return null;
        }
        Session session = sessions.get(token);
        if (session == null || session.visitor != visitor || session.expiresAt < System.currentTimeMillis()) {
            throw new Reply(401, -401, "token invalid or expired");
        }
        return session.userId;
    }

    /** The signed-in (not visitor) user; 401 otherwise. */
    String requireUser(Request r) {
        String user = viewer(r);
        if (user == null || !users.containsKey(user)) {
            throw new Reply(401, -401, "not signed in");
        }
        return user;
    }

    private JsonObject login(String userId, boolean isNewUser) {
        String passToken = newToken("pt");
        passTokens.put(passToken, userId);
        return loginReply(userId, passToken, isNewUser);
    }

    private JsonObject loginReply(String userId, String passToken, boolean isNewUser) {
        String st = newToken("st");
        sessions.put(st, new Session(userId, false, System.currentTimeMillis() + tokenTtlMillis));
        JsonObject reply = ok();
        reply.addProperty("userId", userId);
        reply.addProperty("passToken", passToken);
        reply.addProperty("isNewUser", isNewUser);
        reply.addProperty("ssecurity", newToken("ss"));
        reply.addProperty("solar.api_st", st);
        return reply;
    }

    private JsonObject visitorLogin(Request r) {
        String userId = String.valueOf(nextUserId++);
        String st = newToken("vst");
        sessions.put(st, new Session(userId, true, System.currentTimeMillis() + tokenTtlMillis));
        JsonObject reply = ok();
        reply.addProperty("userId", userId);
        reply.addProperty("ssecurity", newToken("ss"));
        reply.addProperty("solar.api.visitor_st", st);
        return reply;
    }

    private JsonObject smsCode(Request r) {
        String phone = need(r, "phone");
        String country = r.param("countryCode") == null ? "+86" : r.param("countryCode");
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(country + phone, code);
        // No text message is sent as a real pass server would send one: the code is printed to
        // this server's console and kept in smsCodes, where smsCode() hands it back.
        System.out.println("stub server: sms code for " + country + " " + phone + ": " + code);
        return ok();
    }

    private JsonObject mobileCodeLogin(Request r) {
        String phone = need(r, "phone");
        String country = r.param("countryCode") == null ? "+86" : r.param("countryCode");
        String code = smsCodes.get(country + phone);
        if (code == null || !code.equals(r.param("smsCode"))) {
            throw error(SC_INVALID_PARAM, "wrong sms code");
        }
        smsCodes.remove(country + phone);
        for (JsonObject user : users.values()) {
            if (phone.equals(str(user, "phone"))) {
                return login(str(user, "userId"), false);
            }
        }
        JsonObject user = new JsonObject();
        String userId = String.valueOf(nextUserId++);
        user.addProperty("userId", userId);
        user.addProperty("nickName", "user" + phone.substring(Math.max(0, phone.length() - 4)));
        user.addProperty("phone", phone);
        users.put(userId, user);
        return login(userId, true);
    }

    private JsonObject passTokenLogin(Request r) {
        String passToken = need(r, "passToken");
        String userId = passTokens.get(passToken);
        if (userId == null) {
            throw new Reply(401, -401, "pass token invalid");
        }
        return loginReply(userId, passToken, false);
    }

    private JsonObject bindPhone(Request r) {
        String user = requireUser(r);
        String phone = need(r, "phone");
        String country = r.param("countryCode") == null ? "+86" : r.param("countryCode");
        String code = smsCodes.get(country + phone);
        if (code == null || !code.equals(r.param("smsCode"))) {
            throw error(SC_INVALID_PARAM, "wrong sms code");
        }
        for (JsonObject other : users.values()) {
            if (phone.equals(str(other, "phone")) && !user.equals(str(other, "userId"))) {
                throw error(SC_BOUND_ELSEWHERE, "phone bound to another account");
            }
        }
        smsCodes.remove(country + phone);
        users.get(user).addProperty("phone", phone);
        return ok();
    }

    /** The binding name of a platform (the app id the app sends), as bindSnsName and unbind name it. */
    private static String snsName(String appId) {
        switch (appId) {
            case "solar_wechat": return "WECHAT";
            case "solar_qq": return "QQ";
            case "solar_kuaishou": return "KUAI_SHOU";
            default: throw error(SC_INVALID_PARAM, "unknown platform " + appId);
        }
    }

    /**
     * The platform account ("WECHAT:<account>") that a code or access token names. The platform
     * stand-ins grant them as "<account>.<nonce>"; a code is good once.
     */
    private String snsAccount(Request r, String grantName) {
        String name = snsName(need(r, "appId"));
        String grant = need(r, grantName);
        int dot = grant.lastIndexOf('.');
        if (dot <= 0 || ("code".equals(grantName) && !usedCodes.add(name + ":" + grant))) {
            throw error(SC_INVALID_PARAM, "authorization invalid or used");
        }
        return name + ":" + grant.substring(0, dot);
    }

    /** Logs in the user a platform account is bound to; an account seen first makes a new user. */
    private JsonObject snsLogin(Request r, String grantName) {
        String account = snsAccount(r, grantName);
        String userId = snsAccounts.get(account);
        if (userId != null) {
            return login(userId, false);
        }
        userId = String.valueOf(nextUserId++);
        JsonObject user = new JsonObject();
        user.addProperty("userId", userId);
        user.addProperty("nickName", "user" + userId.substring(userId.length() - 4));
        users.put(userId, user);
        snsAccounts.put(account, userId);
        return login(userId, true);
    }

    /** Binds a platform account to the signed-in user, in place of the platform's account bound before. */
    private JsonObject snsBind(Request r, String grantName) {
        String user = requireUser(r);
        String account = snsAccount(r, grantName);
        String owner = snsAccounts.get(account);
        if (owner != null && !owner.equals(user)) {
            throw error(SC_BOUND_ELSEWHERE, "this account is bound to another user");
        }
        unbindPlatform(user, account.substring(0, account.indexOf(':')));
        snsAccounts.put(account, user);
        return ok();
    }

    private boolean unbindPlatform(String user, String name) {
        return snsAccounts.entrySet().removeIf(e -> e.getKey().startsWith(name + ":") && e.getValue().equals(user));
    }

    private JsonObject unbind(Request r) {
        String user = requireUser(r);
        String name = need(r, "type");
        if ("PHONE".equalsIgnoreCase(name)) {
            throw error(SC_INVALID_PARAM, "the phone cannot be unbound");
        }
        if (!unbindPlatform(user, name)) {
            throw error(SC_INVALID_PARAM, "no " + name + " account is bound");
        }
        return ok();
    }

    private JsonObject snsInfo(Request r) {
        String userId = requireUser(r);
        JsonObject user = users.get(userId);
        JsonObject reply = ok();
        JsonArray names = new JsonArray();
        if (str(user, "phone") != null) {
            names.add("PHONE");
        }
        for (Map.Entry<String, String> e : snsAccounts.entrySet()) {
            if (e.getValue().equals(userId)) {
                names.add(e.getKey().substring(0, e.getKey().indexOf(':')));
            }
        }
        reply.add("bindSnsName", names);
        reply.addProperty("bindPhone", str(user, "phone"));
        return reply;
    }

    private JsonObject uploadToken(Request r) {
        String user = requireUser(r);
        String token = newToken("up");
        uploadTokens.put(token, user);
        JsonObject reply = ok();
        reply.addProperty("uploadToken", token);
        JsonObject endpoint = new JsonObject();
        endpoint.addProperty("protocol", "http");
        endpoint.addProperty("host", "127.0.0.1");
        endpoint.addProperty("port", server.getAddress().getPort());
        JsonArray endpoints = new JsonArray();
        endpoints.add(endpoint);
        reply.add("endpoints", endpoints);
        return reply;
    }

    /**
     * The upload gateway (/upload/file?upload_token=..&offset=..): the body is the file's bytes
     * from offset on, kept under the token that getUploadToken gave.
     */
    private JsonObject upload(Request r, byte[] body) {
        String token = need(r, "upload_token");
        if (!uploadTokens.containsKey(token)) {
            throw error(SC_INVALID_PARAM, "upload token invalid");
        }
        byte[] kept = uploads.containsKey(token) ? uploads.get(token) : new byte[0];
        int offset = r.param("offset") == null ? kept.length : Integer.parseInt(r.param("offset"));
        if (offset < 0 || offset > kept.length) {
            throw error(SC_INVALID_PARAM, "bad offset");
        }
        byte[] file = Arrays.copyOf(kept, Math.max(kept.length, offset + body.length));
        System.arraycopy(body, 0, file, offset, body.length);
        uploads.put(token, file);
        JsonObject reply = ok();
        reply.addProperty("size", file.length);
        return reply;
    }

    private JsonObject updateProfile(Request r) {
        JsonObject user = users.get(requireUser(r));
        String upload = r.param("uploadToken");
        if (upload != null) {
            if (!str(user, "userId").equals(uploadTokens.get(upload)) || !uploads.containsKey(upload)) {
                throw error(SC_INVALID_PARAM, "upload token invalid or nothing uploaded");
            }
            uploadTokens.remove(upload);
            user.addProperty("avatar", "/files/avatar/" + upload);
        }
        for (String[] field : new String[][] {{"nickName", "nickName"}, {"gender", "gender"},
                {"introduction", "description"}, {"locale", "area"}}) {
            String value = r.param(field[0]);
            if (value != null) {
                user.addProperty(field[1], value);
            }
        }
        String birth = r.param("birth");
        if (birth != null) {
            // the app sends yyyy-MM-dd; profiles give the birthday as epoch milliseconds
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            format.setLenient(false);
            try {
                user.addProperty("birthday", format.parse(birth).getTime());
            } catch (ParseException e) {
                throw error(SC_INVALID_PARAM, "birth is not yyyy-MM-dd");
            }
        }
        return ok();
    }

    // ---------------------------------------------------------------- app API

    private JsonObject startUp(Request r) {
        viewer(r);
        JsonObject reply = ok();
        reply.addProperty("serverTime", System.currentTimeMillis());
        return reply;
    }

    private String target(Request r) {
        String id = need(r, "targetUserId");
        if (!users.containsKey(id)) {
            throw error(SC_INVALID_PARAM, "no such user");
        }
        return id;
    }

    private JsonObject profile(Request r) {
        String viewer = viewer(r);
        JsonObject reply = ok();
        reply.add("user", userProfile(target(r), viewer));
        return reply;
    }

    private JsonObject userVideos(Request r) {
        String author = target(r);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject video : videos) {
            if (author.equals(str(video, "authorId"))) {
                list.add(video);
            }
        }
        JsonObject reply = videoPage(r, list, PAGE_SIZE);
        String name = str(users.get(author), "kuaishouName");
        if (name != null) {
            JsonObject info = new JsonObject();
            info.addProperty("userName", name);
            info.addProperty("actionUrl", abs(str(users.get(author), "kuaishouUrl")));
            reply.add("kuaishouInfo", info);
        }
        return reply;
    }

    private JsonObject videoInfo(Request r) {
        String viewer = viewer(r);
        JsonObject video = video(need(r, "videoId"));
        JsonObject reply = ok();
        reply.add("feed", videoJson(video, viewer, expTag(r, 0)));
        return reply;
    }

    private JsonObject squareSlide(Request r) {
        String tagId = need(r, "solarTagId");
        List<JsonObject> list = videosOfTag(tag(tagId));
        // the first page opens at the video the user tapped; the cursors count from the list start
        String cursor = r.param("pcursor");
        String videoId = r.param("videoId");
        if (videoId != null && cursor == null) {
            for (int i = 0; i < list.size(); i++) {
                if (videoId.equals(str(list.get(i), "videoId"))) {
                    cursor = String.valueOf(i);
                    break;
                }
            }
        }
        return withLlsid(videoPage(r, list, page(cursor, list.size(), count(r))));
    }

    private JsonObject squareDetail(Request r) {
        String viewer = viewer(r);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject tag : tags.values()) {
            List<JsonObject> tagged = videosOfTag(tag);
            JsonObject feed = new JsonObject();
            feed.add("solarTag", tagJson(tag));
            int today = 0;
            for (JsonObject video : tagged) {
                if (video.get("ageMinutes").getAsLong() < 24 * 60) {
                    today++;
                }
            }
            feed.addProperty("todayNewVideoCount", today);
            if (!tagged.isEmpty()) {
                feed.add("video", videoJson(tagged.get(0), viewer, expTag(r, list.size())));
                feed.addProperty("recentUpdateGap", gap(tagged.get(0).get("ageMinutes").getAsLong()));
            }
            list.add(feed);
        }
        int[] page = page(r, list.size(), count(r));
        JsonObject reply = ok();
        JsonArray feeds = new JsonArray();
        for (JsonObject feed : list.subList(page[0], page[1])) {
            feeds.add(feed);
        }
        reply.add("feeds", feeds);
        reply.addProperty("cursor", page[1] < list.size() ? String.valueOf(page[1]) : NO_MORE);
        return withLlsid(reply);
    }

    private JsonObject tagDetail(Request r) {
        JsonObject tag = tag(need(r, "solarTagId"));
        JsonObject reply = videoPage(r, videosOfTag(tag), PAGE_SIZE);
        reply.add("solarTag", tagJson(tag));
        reply.addProperty("llsid", r.param("llsid") != null ? r.param("llsid") : newToken(""));
        return reply;
    }

    private JsonObject shareUrl(Request r) {
        JsonObject video = video(need(r, "videoId"));
        String platform = r.param("platform") == null ? "0" : r.param("platform");
        JsonObject author = users.get(str(video, "authorId"));
        JsonObject info = new JsonObject();
        info.addProperty("title", (author == null ? "" : str(author, "nickName")));
        info.addProperty("content", str(video, "caption"));
        info.addProperty("shareUrl", url() + "/s/" + str(video, "videoId") + "?platform=" + platform);
        JsonObject reply = ok();
        reply.add("shareInfo", info);
        return reply;
    }

    private JsonObject adActive(Request r, String kind) {
        String did = need(r, "did");
        adActivations.put(did + ":" + kind, r.param("type"));
        return ok();
    }

    private JsonObject pushAck(Request r) {
        pushAcks.add(r.path + " " + need(r, "push_back"));
        return ok();
    }

    private JsonObject pushBind(Request r, String owner) {
        String provider = need(r, "provider");
        pushTokens.put(owner + ":" + provider, need(r, "provider_token"));
        JsonObject reply = ok();
        reply.addProperty("bind_interval_ms", 24L * 3600 * 1000);
        return reply;
    }

    // ---------------------------------------------------------------- model

    Set<String> followSet(String user) {
        return follows.computeIfAbsent(user, k -> new LinkedHashSet<>());
    }

    List<String> followersOf(String user) {
        List<String> list = new ArrayList<>();
        for (Map.Entry<String, Set<String>> e : follows.entrySet()) {
            if (e.getValue().contains(user)) {
                list.add(e.getKey());
            }
        }
        return list;
    }

    Set<String> likeSet(String user) {
        return user == null ? Collections.<String>emptySet()
                : likes.computeIfAbsent(user + ":video", k -> new LinkedHashSet<>());
    }

    List<JsonObject> likedVideos(String user) {
        List<String> ids = new ArrayList<>(likeSet(user));
        Collections.reverse(ids); // last liked first
        List<JsonObject> list = new ArrayList<>();
        for (String id : ids) {
            list.add(video(id));
        }
        return list;
    }

    JsonObject video(String id) {
        for (JsonObject video : videos) {
            if (id.equals(str(video, "videoId"))) {
                return video;
            }
        }
        throw error(SC_INVALID_PARAM, "no such video");
    }

    JsonObject tag(String id) {
        JsonObject tag = tags.get(id);
        if (tag == null) {
            throw error(SC_INVALID_PARAM, "no such tag");
        }
        return tag;
    }

    List<JsonObject> videosOfTag(JsonObject tag) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject video : videos) {
            for (JsonElement t : video.getAsJsonArray("tags")) {
                if (t.getAsString().equals(str(tag, "solarTagId"))) {
                    list.add(video);
                }
            }
        }
        return list;
    }

    JsonObject userInfo(String userId, String viewer) {
        JsonObject user = users.get(userId);
        JsonObject json = new JsonObject();
        json.addProperty("userId", userId);
        json.addProperty("nickName", str(user, "nickName"));
        json.add("headUrls", cdn(str(user, "avatar")));
        JsonObject relation = new JsonObject();
        relation.addProperty("isFollowing", viewer != null && followSet(viewer).contains(userId));
        relation.addProperty("isFollowed", viewer != null && followSet(userId).contains(viewer));
        json.add("relation", relation);
        return json;
    }

    private JsonObject userProfile(String userId, String viewer) {
        JsonObject user = users.get(userId);
        JsonObject json = userInfo(userId, viewer);
        json.addProperty("gender", str(user, "gender"));
        json.addProperty("birthday", user.has("birthday") ? user.get("birthday").getAsLong() : 0);
        json.addProperty("description", str(user, "description"));
        json.addProperty("area", str(user, "area"));
        json.addProperty("fanCount", followersOf(userId).size());
        json.addProperty("followCount", followSet(userId).size());
        long count = 0;
        for (JsonObject video : videos) {
            if (userId.equals(str(video, "authorId"))) {
                count++;
            }
        }
        json.addProperty("videoCount", count);
        json.addProperty("likeCount", likeSet(userId).size());
        json.addProperty("hasVideos", count > 0);
        return json;
    }

    private JsonObject tagJson(JsonObject tag) {
        JsonObject json = new JsonObject();
        json.addProperty("solarTagId", str(tag, "solarTagId"));
        json.addProperty("name", str(tag, "name"));
        json.addProperty("videoCount", videosOfTag(tag).size());
        if (str(tag, "emoticonId") != null) {
            JsonObject emoticon = new JsonObject();
            emoticon.addProperty("emoticonId", str(tag, "emoticonId"));
            emoticon.add("staticUrls", cdn("/files/emoticon/" + str(tag, "emoticonId") + ".png"));
            emoticon.add("animateUrls", cdn("/files/emoticon/" + str(tag, "emoticonId") + ".gif"));
            json.add("emoticon", emoticon);
        }
        return json;
    }

    /**
     * A video as a list gives it. expTag names the list and the place in it ("slide_3"). The app's
     * like names no tag: a like counts under the video's first tag.
     */
    JsonObject videoJson(JsonObject video, String viewer, String expTag) {
        String id = str(video, "videoId");
        JsonObject json = new JsonObject();
        json.addProperty("videoId", id);
        json.add("author", userInfo(str(video, "authorId"), viewer));
        json.addProperty("caption", str(video, "caption"));
        json.addProperty("duration", video.get("duration").getAsLong());
        json.addProperty("w", video.get("w").getAsInt());
        json.addProperty("h", video.get("h").getAsInt());
        json.addProperty("expTag", expTag);
        int likers = 0;
        for (Map.Entry<String, Set<String>> e : likes.entrySet()) {
            if (e.getKey().endsWith(":video") && e.getValue().contains(id)) {
                likers++;
            }
        }
        long likeCount = video.get("likeCount").getAsLong() + likers;
        json.addProperty("likeCount", likeCount);
        json.addProperty("isLiked", likeSet(viewer).contains(id));
        long commentCount = 0;
        for (Comment comment : comments) {
            if ("video".equals(comment.subBiz) && id.equals(comment.objectId)) {
                commentCount++;
            }
        }
        json.addProperty("commentCount", commentCount);
        json.add("mainVideoUrls", cdn("/files/video/" + id + ".mp4"));
        json.add("firstFrameUrls", cdn("/files/cover/" + id + ".jpg"));
        JsonArray tagList = new JsonArray();
        for (JsonElement t : video.getAsJsonArray("tags")) {
            JsonObject wrapper = new JsonObject();
            JsonObject tag = tags.get(t.getAsString());
            wrapper.add("solarTag", tagJson(tag));
            boolean first = tagList.size() == 0;
            wrapper.addProperty("isLiked", first && likeSet(viewer).contains(id));
            wrapper.addProperty("videoTagLikeCount", first ? likeCount : 0);
            tagList.add(wrapper);
        }
        json.add("solarTags", tagList);
        return json;
    }

    /** A path on this server as a full URL; other URLs and null as they are. */
    String abs(String path) {
        return path != null && path.startsWith("/") ? url() + path : path;
    }

    JsonArray cdn(String path) {
        JsonArray list = new JsonArray();
        if (path != null) {
            JsonObject node = new JsonObject();
            node.addProperty("cdn", "127.0.0.1");
            node.addProperty("url", abs(path));
            list.add(node);
        }
        return list;
    }

    // ---------------------------------------------------------------- pages

    /** [from, to) of the page that pcursor (an offset; empty: the start) opens. */
    static int[] page(Request r, int size, int count) {
        return page(r.param("pcursor"), size, count);
    }

    static int[] page(String cursor, int size, int count) {
        int from = 0;
        if (cursor != null && !cursor.isEmpty() && !"null".equals(cursor)) {
            if (NO_MORE.equals(cursor)) {
                from = size;
            } else {
                try {
                    from = Integer.parseInt(cursor);
                } catch (NumberFormatException e) {
                    throw error(SC_INVALID_PARAM, "bad pcursor");
                }
                if (from < 0) {
                    throw error(SC_INVALID_PARAM, "bad pcursor");
                }
            }
        }
        from = Math.min(from, size);
        return new int[] {from, Math.min(size, from + count)};
    }

    private JsonObject videoPage(Request r, List<JsonObject> list, int count) {
        return videoPage(r, list, page(r, list.size(), count));
    }

    private JsonObject videoPage(Request r, List<JsonObject> list, int[] page) {
        String viewer = viewer(r);
        JsonArray feeds = new JsonArray();
        for (int i = page[0]; i < page[1]; i++) {
            feeds.add(videoJson(list.get(i), viewer, expTag(r, i)));
        }
        JsonObject reply = ok();
        reply.add("feeds", feeds);
        reply.addProperty("cursor", page[1] < list.size() ? String.valueOf(page[1]) : NO_MORE);
        return reply;
    }

    /** The list a request asks for ("/rest/slr/tag/detail": "tag_detail") and a place in it. */
    private static String expTag(Request r, int position) {
        return r.path.substring("/rest/slr/".length()).replace('/', '_') + "_" + position;
    }

    private JsonObject userPage(Request r, List<String> list) {
        String viewer = viewer(r);
        int[] page = page(r, list.size(), PAGE_SIZE);
        JsonArray users = new JsonArray();
        for (String id : list.subList(page[0], page[1])) {
            users.add(userProfile(id, viewer));
        }
        JsonObject reply = ok();
        reply.add("users", users);
        reply.addProperty("cursor", page[1] < list.size() ? String.valueOf(page[1]) : NO_MORE);
        return reply;
    }

    private JsonObject withLlsid(JsonObject reply) {
        reply.addProperty("llsid", newToken(""));
        return reply;
    }

    static int count(Request r) {
        String count = r.param("count");
        try {
            int n = count == null ? PAGE_SIZE : Integer.parseInt(count);
            return n > 0 ? n : PAGE_SIZE;
        } catch (NumberFormatException e) {
            throw error(SC_INVALID_PARAM, "bad count");
        }
    }

    private static String gap(long minutes) {
        if (minutes < 60) {
            return minutes + "m";
        }
        if (minutes < 24 * 60) {
            return (minutes / 60) + "h";
        }
        return (minutes / (24 * 60)) + "d";
    }

    // ---------------------------------------------------------------- helpers

    static JsonObject ok() {
        JsonObject reply = new JsonObject();
        reply.addProperty("result", SC_OK);
        return reply;
    }

    static String need(Request r, String name) {
        String value = r.param(name);
        if (value == null) {
            throw error(SC_INVALID_PARAM, "missing " + name);
        }
        return value;
    }

    static String html(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;")
                .replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String str(JsonObject object, String name) {
        return object != null && object.has(name) && !object.get(name).isJsonNull()
                ? object.get(name).getAsString() : null;
    }

    static Map<String, String> parse(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            try {
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IOException | IllegalArgumentException e) {
                throw error(SC_INVALID_PARAM, "bad encoding");
            }
        }
        return map;
    }

    static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
