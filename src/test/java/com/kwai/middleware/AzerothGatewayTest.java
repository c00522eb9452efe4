package com.kwai.middleware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.kwai.log.biz.AppAzerothConfig;
import com.kwai.log.biz.BizlogInitializer;
import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.middleware.azeroth.device.Callback;
import com.kwai.middleware.azeroth.network.ApiHostManager;
import com.kwai.middleware.azeroth.network.AzerothResponseException;
import com.kwai.middleware.azeroth.network.EmptyResponse;
import com.kwai.middleware.notify.NotifyManager;
import com.kwai.middleware.notify.model.NotifyGetResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/** Azeroth core, interact and notify against a gateway on this machine. */
@RunWith(RobolectricTestRunner.class)
public class AzerothGatewayTest {
  private LocalGateway gateway;

  @Before
  public void setUp() throws Exception {
    gateway = new LocalGateway();
    gateway.routes.put("/rest/zt/appsupport/configs", call ->
        "{\"result\":1,\"data\":{\"azeroth\":{\"config\":{\"hosts\":[\"" + gateway.url() + "\"]}},"
            + "\"smartdns\":{\"enabled\":true}}}");
    System.setProperty(AppAzerothConfig.HOSTS_PROPERTY, gateway.url());
    LocalGateway.resetAzeroth();
    BizlogInitializer.initKanasLog(RuntimeEnvironment.getApplication(), "did-42");
  }

  @After
  public void tearDown() {
    System.clearProperty(AppAzerothConfig.HOSTS_PROPERTY);
    gateway.close();
  }

  @Test
  public void initFetchesSdkConfigsWithCommonParams() throws Exception {
    LocalGateway.Call call = gateway.next("/rest/zt/appsupport/configs");
    assertEquals("did-42", call.query.get("did"));
    assertEquals("ANDROID_PHONE", call.query.get("kpf"));
    long deadline = System.currentTimeMillis() + 5000;
    while (Azeroth.getConfigManager().getConfigValue("smartdns").isEmpty()
        && System.currentTimeMillis() < deadline) {
      Thread.sleep(20);
    }
    assertEquals("{\"enabled\":true}", Azeroth.getConfigManager().getConfigValue("smartdns"));
  }

  @Test
  public void failedHostRotatesToTheNextOne() throws Exception {
    gateway.next("/rest/zt/appsupport/configs");
    // The config pushes a host list: an unreachable host first, the live one second.
    String hostsConfig = "{\"config\":{\"hosts\":[\"http://127.0.0.1:1\",\"" + gateway.url() + "\"]}}";
    gateway.routes.put("/rest/zt/appsupport/configs", call -> "{\"result\":1,\"data\":{\"azeroth\":" + hostsConfig + "}}");
    ApiHostManager hosts = ApiHostManager.SingletonHolder.get();
    hosts.updateHostsFromConfig(hostsConfig);
    for (int i = 0; i < 5 && !hosts.getHost().equals("http://127.0.0.1:1"); i++) {
      hosts.switchHost();
    }
    assertEquals("http://127.0.0.1:1", hosts.getHost());
    CompletableFuture<Throwable> failed = new CompletableFuture<>();
    InteractBiz.getInstance("video").getInteractApi().addInteract("p1", callback(null, failed));
    failed.get(10, TimeUnit.SECONDS);
    assertEquals(gateway.url(), hosts.getHost());
  }

  @Test
  public void likeAndUnlikeGoThroughTheGateway() throws Exception {
    gateway.routes.put("/rest/zt/interact/add", call -> "{\"result\":1}");
    gateway.routes.put("/rest/zt/interact/delete", call -> "{\"result\":109,\"error_msg\":\"not liked\"}");
    CompletableFuture<EmptyResponse> added = new CompletableFuture<>();
    InteractBiz.getInstance("video").getInteractApi().addInteract("photo-7", callback(added, null));
    added.get(10, TimeUnit.SECONDS);
    LocalGateway.Call call = gateway.next("/rest/zt/interact/add");
    assertEquals("photo-7", call.query.get("objectId"));
    assertEquals("1", call.query.get("interactType"));
    assertEquals("video", call.query.get("subBiz"));
    assertEquals("{}", call.form.get("ztExtraContext"));

    CompletableFuture<Throwable> removed = new CompletableFuture<>();
    InteractBiz.getInstance("video").getInteractApi().removeInteract("photo-7", callback(null, removed));
    Throwable error = removed.get(10, TimeUnit.SECONDS);
    assertTrue(error instanceof AzerothResponseException);
    assertEquals(109, ((AzerothResponseException) error).mErrorCode);
    assertEquals("not liked", error.getMessage());
  }

  @Test
  public void requestsAreSignedWithTheConfiguredKey() throws Exception {
    gateway.routes.put("/rest/zt/interact/add", call -> "{\"result\":1}");
    byte[] key = "test-signing-key".getBytes("UTF-8");
    System.setProperty(AppAzerothConfig.SECRET_PROPERTY, java.util.Base64.getEncoder().encodeToString(key));
    try {
      CompletableFuture<EmptyResponse> added = new CompletableFuture<>();
      InteractBiz.getInstance("video").getInteractApi().addInteract("photo-8", callback(added, null));
      added.get(10, TimeUnit.SECONDS);
    } finally {
      System.clearProperty(AppAzerothConfig.SECRET_PROPERTY);
    }
    LocalGateway.Call call = gateway.next("/rest/zt/interact/add");
    // What the server does: the first 8 bytes are the signing time, the rest the HMAC of
    // method, path, the sorted params (query without sig, and form) and that time.
    byte[] sig = java.util.Base64.getUrlDecoder().decode(call.query.get("sig"));
    long time = java.nio.ByteBuffer.wrap(sig, 0, 8).getLong();
    java.util.TreeSet<String> params = new java.util.TreeSet<>();
    call.query.forEach((k, v) -> { if (!k.equals("sig")) params.add(k + "=" + v); });
    call.form.forEach((k, v) -> params.add(k + "=" + v));
    String content = "POST&/rest/zt/interact/add&" + String.join("&", params) + "&" + time;
    javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA256");
    mac.init(new javax.crypto.spec.SecretKeySpec(key, "HmacSHA256"));
    assertTrue(java.util.Arrays.equals(mac.doFinal(content.getBytes("UTF-8")),
        java.util.Arrays.copyOfRange(sig, 8, sig.length)));
  }

  @Test
  public void notifiesArePagedThroughTheGateway() throws Exception {
    gateway.routes.put("/rest/zt/notify/getNotifies", call ->
        "{\"result\":1,\"data\":{\"pcursor\":\"" + call.form.get("pcursor") + "-next\"}}");
    CompletableFuture<NotifyGetResult> got = new CompletableFuture<>();
    NotifyManager.getInstance("video").getNotifyApi().getNotifies(20, true, "c1", 1, callback(got, null));
    NotifyGetResult result = got.get(10, TimeUnit.SECONDS);
    LocalGateway.Call call = gateway.next("/rest/zt/notify/getNotifies");
    assertEquals("20", call.form.get("count"));
    assertEquals("c1", call.form.get("pcursor"));
    assertEquals("c1-next", result.mPcursor);
  }

  private static <T> Callback<T> callback(CompletableFuture<T> ok, CompletableFuture<Throwable> error) {
    return new Callback<T>() {
      @Override
      public void onSuccess(T result) {
        if (ok != null) {
          ok.complete(result);
        } else {
          error.completeExceptionally(new AssertionError("unexpected success"));
        }
      }

      @Override
      public void onError(Throwable e) {
        if (error != null) {
          error.complete(e);
        } else {
          ok.completeExceptionally(e);
        }
      }
    };
  }
}
