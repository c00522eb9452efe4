/*
 * Tests the Azeroth gateway SDK against the stub server. Each test starts a new server, points the
 * app at it and initializes Kanas logging with device id did-42. The tests cover the fetched SDK
 * config naming the server as host, rotation away from an unreachable host, likes reaching the
 * author's notifications page by page, a 401 without an account token, and request signing with a
 * configured key. SDK callbacks are bridged by into, which completes one CompletableFuture with
 * either the result or the error. Each test therefore blocks on get with a 10 second timeout and
 * checks the type of what it got.
 */
package com.kwai.middleware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.kuaishou.solar.account.AccountManager;
import com.kuaishou.android.solar.AppHost;
import com.kwai.log.biz.AppAzerothConfig;
import com.kwai.log.biz.BizlogInitializer;
import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.middleware.azeroth.device.Callback;
import com.kwai.middleware.azeroth.network.ApiHostManager;
import com.kwai.middleware.azeroth.network.AzerothApiException;
import com.kwai.middleware.azeroth.network.EmptyResponse;
import com.kwai.middleware.notify.NotifyManager;
import com.kwai.middleware.notify.model.NotifyGetResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import stubs.server.StubServer;

/** The gateway SDK (Azeroth core, interact, notify) against the stub server's gateway. */
@RunWith(RobolectricTestRunner.class)
public class AzerothGatewayTest {
  private StubServer server;

  @Before
  public void setUp() throws Exception {
    server = StubServer.start();
    server.pointApp();
    BizlogInitializer.initKanasLog(RuntimeEnvironment.getApplication(), "did-42");
  }

  @After
  public void tearDown() {
    server.close();
  }

  /** The gateway's SDK configs, fetched at init, name the gateway's host. */
  private String azerothConfig() throws InterruptedException {
    // Polls for up to 5 seconds until the azeroth config value contains this server's URL.
    long deadline = System.currentTimeMillis() + 5000;
    while (!Azeroth.getConfigManager().getConfigValue("azeroth").contains(server.url())
        && System.currentTimeMillis() < deadline) {
      Thread.sleep(20);
    }
    // Returns the last value even after a timeout, so a failing assertion shows what was fetched.
    return Azeroth.getConfigManager().getConfigValue("azeroth");
  }

  @Test
  public void initFetchesSdkConfigs() throws Exception {
    // The hosts array must hold exactly this server's URL.
    assertTrue(azerothConfig(), azerothConfig().contains("\"hosts\":[\"" + server.url() + "\"]"));
  }

  @Test
  public void failedHostRotatesToTheNextOne() throws Exception {
    // Waits for the initial config first, so that fetch does not later overwrite the host list
    // pushed below.
    azerothConfig();
    // The config pushes a host list: an unreachable host first, the live one second.
    String hostsConfig = "{\"config\":{\"hosts\":[\"http://127.0.0.1:1\",\"" + server.url() + "\"]}}";
    // The same singleton serves the app's own requests, which is why the loop below may need more
    // than one try.
    ApiHostManager hosts = ApiHostManager.SingletonHolder.get();
    // The app's own requests and config fetches run meanwhile: a request may fail on the
    // unreachable host first, or a fetch may put the server's list back. Each try pushes the list
    // again and puts the unreachable host in use, until the request is the one that cannot connect.
    Object result = null;
    // Up to 5 tries. The loop stops as soon as a request fails to connect.
    for (int i = 0; i < 5 && !unreachable(result); i++) {
      hosts.updateHostsFromConfig(hostsConfig);
      // With two hosts, at most two switches make the unreachable host the current one.
      for (int j = 0; j < 2 && !hosts.getHost().equals("http://127.0.0.1:1"); j++) {
        hosts.switchHost();
      }
      CompletableFuture<Object> done = new CompletableFuture<>();
      InteractBiz.getInstance("video").getInteractApi().addInteract("3001", into(done));
      result = done.get(10, TimeUnit.SECONDS);
    }
    // The test's request must be the one that could not connect to the unreachable host.
    assertTrue(String.valueOf(result), unreachable(result));
    // After that failure the manager has moved on to the live server.
    assertEquals(server.url(), hosts.getHost());
  }

  @Test
  public void likesReachTheAuthorsNotificationsPageByPage() throws Exception {
    // Logs in as the user who likes the two videos below. An EmptyResponse means the gateway
    // accepted the like.
    AppHost.logIn(server, "13800000002"); // Tao likes two videos of Mira's
    for (String video : new String[] {"3001", "3005"}) {
      CompletableFuture<Object> liked = new CompletableFuture<>();
      InteractBiz.getInstance("video").getInteractApi().addInteract(video, into(liked));
      assertTrue(String.valueOf(liked.get(10, TimeUnit.SECONDS)), liked.get() instanceof EmptyResponse);
    }
    AppHost.logIn(server, "13800000001");
    CompletableFuture<Object> first = new CompletableFuture<>();
    // An empty cursor asks for the first page, which holds one of the two like notifications.
    NotifyManager.getInstance("video").getNotifyApi().getNotifies(1, true, "", 1, into(first));
    NotifyGetResult page = (NotifyGetResult) first.get(10, TimeUnit.SECONDS);
    assertEquals(1, page.mNotifies.size());
    CompletableFuture<Object> second = new CompletableFuture<>();
    // Passes the first page's cursor to get the second page.
    NotifyManager.getInstance("video").getNotifyApi().getNotifies(1, true, page.mPcursor, 1, into(second));
    page = (NotifyGetResult) second.get(10, TimeUnit.SECONDS);
    assertEquals(1, page.mNotifies.size());
    // The "no_more" cursor marks the end, after the two likes.
    assertEquals("no_more", page.mPcursor);
  }

  @Test
  public void requestWithoutAValidTokenIsRefused() throws Exception {
    // Clears the account, so the request carries no valid token.
    AccountManager.Companion.getInstance().clearAccountInfo();
    CompletableFuture<Object> refused = new CompletableFuture<>();
    InteractBiz.getInstance("video").getInteractApi().addInteract("3001", into(refused));
    Object error = refused.get(10, TimeUnit.SECONDS);
    assertTrue(String.valueOf(error), error instanceof AzerothApiException);
    assertEquals(401, ((AzerothApiException) error).mHttpCode);
  }

  @Test
  public void requestsAreSignedWithTheConfiguredKey() throws Exception {
    AppHost.logIn(server, "13800000001");
    // The same Base64 key goes to the SDK secret property and to the stub's gateway secret, so the
    // stub can verify the signatures.
    String key = java.util.Base64.getEncoder().encodeToString("test-signing-key".getBytes("UTF-8"));
    // The gateway takes only requests signed with its key.
    System.setProperty(AppAzerothConfig.SECRET_PROPERTY, key);
    System.setProperty("stubs.gatewaySecret", key);
    try {
      CompletableFuture<Object> liked = new CompletableFuture<>();
      InteractBiz.getInstance("video").getInteractApi().addInteract("3002", into(liked));
      assertTrue(String.valueOf(liked.get(10, TimeUnit.SECONDS)), liked.get() instanceof EmptyResponse);
    } finally {
      // Cleared in finally, so later tests send unsigned requests to a gateway that expects no
      // secret.
      System.clearProperty(AppAzerothConfig.SECRET_PROPERTY);
      System.clearProperty("stubs.gatewaySecret");
    }
  }

  private static boolean unreachable(Object result) {
    // True only for a Throwable whose cause is an IOException. A null result or any other outcome
    // is false, which keeps the rotation loop going.
    return result instanceof Throwable && ((Throwable) result).getCause() instanceof IOException;
  }

  /**
   * Generic, so it fits a Callback of any result type. Errors complete the future instead of
   * failing it, so get returns them and the caller tells outcomes apart with instanceof.
   */
  private static <T> Callback<T> into(CompletableFuture<Object> future) {
    return new Callback<T>() {
      @Override public void onSuccess(T result) { future.complete(result); }
      @Override public void onError(Throwable error) { future.complete(error); }
    };
  }
}
