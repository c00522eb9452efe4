package com.kwai.middleware;

import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.middleware.azeroth.AzerothPrefs;
import com.kwai.middleware.azeroth.configs.SdkConfigManager;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

/** A gateway on this machine for the tests: records each request, answers per path. */
public final class LocalGateway implements AutoCloseable {
  /**
   * Forgets what an earlier test's Azeroth init left in the process (saved SDK configs with that
   * test's gateway hosts), as a fresh app start would.
   */
  public static void resetAzeroth() {
    if (Azeroth.get().mContext != null) {
      AzerothPrefs.getInstance().getPrefs().edit().clear().commit();
      SdkConfigManager.SingletonHolder.getInstance().updateConfigMap(new HashMap<>());
    }
  }

  public static final class Call {
    public final String path;
    public final Map<String, String> query;
    public final Map<String, String> form;
    public final String body;

    Call(String path, Map<String, String> query, String body) {
      this.path = path;
      this.query = query;
      this.body = body;
      this.form = body.startsWith("{") ? new HashMap<>() : parse(body);
    }
  }

  public final HttpServer server;
  public final BlockingQueue<Call> calls = new LinkedBlockingQueue<>();
  public final Map<String, Function<Call, String>> routes = new ConcurrentHashMap<>();

  public LocalGateway() throws IOException {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      String body = read(exchange.getRequestBody());
      Call call = new Call(exchange.getRequestURI().getPath(),
          parse(exchange.getRequestURI().getRawQuery()), body);
      calls.add(call);
      Function<Call, String> route = routes.get(call.path);
      byte[] reply = (route == null ? "{\"result\":404,\"error_msg\":\"no route\"}"
          : route.apply(call)).getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().add("Content-Type", "application/json");
      exchange.sendResponseHeaders(200, reply.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(reply);
      }
    });
    server.start();
  }

  public String url() {
    return "http://127.0.0.1:" + server.getAddress().getPort();
  }

  public Call next(String path) throws InterruptedException {
    while (true) {
      Call call = calls.poll(10, TimeUnit.SECONDS);
      if (call == null) {
        throw new AssertionError("no request to " + path);
      }
      if (call.path.equals(path)) {
        return call;
      }
    }
  }

  static Map<String, String> parse(String text) {
    Map<String, String> map = new HashMap<>();
    if (text == null || text.isEmpty()) {
      return map;
    }
    for (String pair : text.split("&")) {
      int eq = pair.indexOf('=');
      try {
        map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
            eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
      } catch (IOException e) {
        throw new IllegalStateException(e);
      }
    }
    return map;
  }

  private static String read(InputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buf = new byte[4096];
    int n;
    while ((n = in.read(buf)) > 0) {
      out.write(buf, 0, n);
    }
    return new String(out.toByteArray(), StandardCharsets.UTF_8);
  }

  @Override
  public void close() {
    server.stop(0);
  }
}
