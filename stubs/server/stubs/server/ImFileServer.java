package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stub server's IM file server part (a stand-in for the IM SDK's file server, ResourceApi):
 * POST /rest/v2/app/upload takes a file's bytes (headers Content-MD5, file-type, target,
 * download-verify-type, app-id; cookies "<sid>_st" and userId must be present, else 401), checks
 * the MD5, keeps the file in memory under its MD5 and the extension and answers {"uri":
 * "ks://<name>/1"}; POST /rest/v2/app/forward ({"resourceIds": {key: uri}}) answers with the
 * same map when every resource was uploaded (an unknown resource: 404);
 * GET /config/resource/check?version=&app-id= answers the resource config {version, name, data}
 * whose rules point type 1 at GET /rest/v2/app/download?resourceId=<name>, which serves the file.
 * Registered on the stub server's HTTP server with register(server).
 */
final class ImFileServer {
    /** The resource config's version: the app applies a config only when it is newer than its own. */
    static final int CONFIG_VERSION = 1;
    /** The rule type of the uris it hands out (the number after the uri's last slash). */
    static final int RESOURCE_TYPE = 1;

    private final Gson gson = new Gson();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private String base;

    static void register(HttpServer server) {
        ImFileServer files = new ImFileServer();
        files.base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/rest/v2/app/", files::handle);
        server.createContext("/config/resource/", files::handle);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        byte[] reply;
        String contentType = "application/json; charset=utf-8";
        try {
            if (path.equals("/rest/v2/app/download")) {
                String name = query(exchange, "resourceId");
                reply = name == null ? null : files.get(name);
                if (reply == null) {
                    throw new StubServer.Reply(404, 404, "no such resource");
                }
                contentType = "application/octet-stream";
            } else {
                JsonObject json;
                switch (path) {
                    case "/rest/v2/app/upload": json = upload(exchange, body); break;
                    case "/rest/v2/app/forward": json = forward(exchange, body); break;
                    case "/config/resource/check": json = config(); break;
                    default: throw new StubServer.Reply(404, 404, "no such path");
                }
                reply = gson.toJson(json).getBytes(StandardCharsets.UTF_8);
            }
        } catch (StubServer.Reply r) {
            status = r.status;
            reply = gson.toJson(r.body).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            status = 400;
            reply = gson.toJson(new StubServer.Reply(400, 400, String.valueOf(e)).body).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().add("Content-Type", contentType);
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private JsonObject upload(HttpExchange exchange, byte[] body) {
        signedIn(exchange);
        String md5 = exchange.getRequestHeaders().getFirst("Content-MD5");
        byte[] digest = md5(body);
        if (md5 == null || !md5.equals(Base64.getEncoder().encodeToString(digest))) {
            throw new StubServer.Reply(400, 400, "Content-MD5 does not match the body");
        }
        String type = exchange.getRequestHeaders().getFirst("file-type");
        StringBuilder name = new StringBuilder();
        for (byte b : digest) {
            name.append(String.format("%02x", b));
        }
        if (type != null && type.matches("\\.[A-Za-z0-9]{1,8}")) {
            name.append(type);
        }
        files.put(name.toString(), body);
        JsonObject json = new JsonObject();
        json.addProperty("uri", "ks://" + name + "/" + RESOURCE_TYPE);
        return json;
    }

    private JsonObject forward(HttpExchange exchange, byte[] body) {
        signedIn(exchange);
        JsonObject ids = gson.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class)
                .getAsJsonObject("resourceIds");
        JsonObject forwarded = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : ids.entrySet()) {
            String uri = entry.getValue().getAsString();
            String name = uri.startsWith("ks://") && uri.lastIndexOf('/') > 5
                    ? uri.substring(5, uri.lastIndexOf('/')) : uri;
            if (!files.containsKey(name)) {
                throw new StubServer.Reply(404, 404, "no such resource: " + uri);
            }
            forwarded.addProperty(entry.getKey(), uri);
        }
        JsonObject json = new JsonObject();
        json.add("resourceIds", forwarded);
        return json;
    }

    private JsonObject config() {
        String download = base + "/rest/v2/app/download?resourceId={RESOURCE_ID}";
        JsonObject rule = new JsonObject();
        rule.addProperty("type", RESOURCE_TYPE);
        rule.addProperty("url", download);
        rule.addProperty("scale", "&w={w}&h={h}");
        rule.addProperty("webpUrl", download + "&webp=true");
        rule.addProperty("webpScaleUrl", download + "&w={w}&h={h}&webp=true");
        JsonObject data = new JsonObject();
        com.google.gson.JsonArray rules = new com.google.gson.JsonArray();
        rules.add(rule);
        data.add("rules", rules);
        data.add("defaultRule", rule);
        JsonObject json = new JsonObject();
        json.addProperty("version", CONFIG_VERSION);
        json.addProperty("name", "im-resource");
        json.addProperty("data", gson.toJson(data));
        return json;
    }

    /** The upload and forward calls carry the user's service token as "<sid>_st" and "userId". */
    private static void signedIn(HttpExchange exchange) {
        boolean token = false;
        boolean user = false;
        for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", java.util.Collections.emptyList())) {
            for (String pair : header.split(";")) {
                String[] kv = pair.trim().split("=", 2);
                if (kv.length == 2 && !kv[1].isEmpty()) {
                    token |= kv[0].endsWith("_st");
                    user |= kv[0].equals("userId");
                }
            }
        }
        if (!token || !user) {
            throw new StubServer.Reply(401, -401, "not signed in");
        }
    }

    private static String query(HttpExchange exchange, String name) throws IOException {
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2 && kv[0].equals(name)) {
                    return URLDecoder.decode(kv[1], "UTF-8");
                }
            }
        }
        return null;
    }

    private static byte[] md5(byte[] body) {
        try {
            return MessageDigest.getInstance("MD5").digest(body);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
