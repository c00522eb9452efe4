package com.kwai.middleware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.kwai.log.biz.AppAzerothConfig;
import com.kwai.log.biz.BizlogInitializer;
import com.kwai.middleware.azeroth.device.Callback;
import com.kwai.middleware.azeroth.network.AzerothApiException;
import com.kwai.middleware.azeroth.network.EmptyResponse;
import com.kwai.middleware.ztrelation.RelationBiz;
import com.kwai.middleware.ztrelation.model.RelationAddResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/** Follow and unfollow through the relation API of the gateway. */
@RunWith(RobolectricTestRunner.class)
public class RelationClientTest {
  private LocalGateway gateway;
  private final Set<String> following = ConcurrentHashMap.newKeySet();

  @Before
  public void setUp() throws Exception {
    gateway = new LocalGateway();
    gateway.routes.put("/rest/zt/appsupport/configs", call -> "{\"result\":1,\"data\":{}}");
    gateway.routes.put("/rest/zt/relation/add", call ->
        following.add(call.form.get("targetId")) ? "{\"result\":1,\"data\":{\"verifyType\":2}}"
            : "{\"result\":2,\"error_msg\":\"already following\"}");
    gateway.routes.put("/rest/zt/relation/del", call ->
        following.remove(call.form.get("targetId")) ? "{\"result\":1}"
            : "{\"result\":2,\"error_msg\":\"not following\"}");
    System.setProperty(AppAzerothConfig.HOSTS_PROPERTY, gateway.url());
    LocalGateway.resetAzeroth();
    BizlogInitializer.initKanasLog(RuntimeEnvironment.getApplication(), "did-4");
  }

  @After
  public void tearDown() {
    System.clearProperty(AppAzerothConfig.HOSTS_PROPERTY);
    gateway.close();
  }

  private static <T> Callback<T> into(CompletableFuture<Object> future) {
    return new Callback<T>() {
      @Override public void onSuccess(T result) { future.complete(result); }
      @Override public void onError(Throwable error) { future.complete(error); }
    };
  }

  @Test
  public void followThenUnfollow() throws Exception {
    CompletableFuture<Object> added = new CompletableFuture<>();
    RelationBiz.getInstance("video").getClient().addRelation(4, "u9", 1, null, null, null,
        Collections.singletonMap("src", "profile"), into(added));
    assertEquals(2, ((RelationAddResponse) added.get(10, TimeUnit.SECONDS)).mVerifyType);
    LocalGateway.Call call = gateway.next("/rest/zt/relation/add");
    assertEquals("4", call.form.get("relationType"));
    assertEquals("{\"src\":\"profile\"}", call.form.get("ztExtraContext"));

    CompletableFuture<Object> again = new CompletableFuture<>();
    RelationBiz.getInstance("video").getClient().addRelation(4, "u9", 1, null, null, null, null, into(again));
    assertEquals("already following", ((Throwable) again.get(10, TimeUnit.SECONDS)).getMessage());

    CompletableFuture<Object> deleted = new CompletableFuture<>();
    RelationBiz.getInstance("video").getClient().deleteRelation(0, 4, "u9", null, into(deleted));
    assertTrue(deleted.get(10, TimeUnit.SECONDS) instanceof EmptyResponse);
    assertTrue(following.isEmpty());
  }

  @Test
  public void serverErrorStatusIsAnApiException() throws Exception {
    gateway.routes.remove("/rest/zt/relation/del");
    gateway.server.removeContext("/");
    gateway.server.createContext("/", exchange -> {
      exchange.sendResponseHeaders(500, -1);
      exchange.close();
    });
    CompletableFuture<Object> deleted = new CompletableFuture<>();
    RelationBiz.getInstance("video").getClient().deleteRelation(0, 4, "u9", null, into(deleted));
    Object error = deleted.get(10, TimeUnit.SECONDS);
    assertTrue(String.valueOf(error), error instanceof AzerothApiException);
    assertEquals(500, ((AzerothApiException) error).mHttpCode);
  }

  @Test
  public void contactsAreStoredPerSignedInUser() {
    com.kuaishou.solar.account.AccountManager.Companion.getInstance().setUserId("u1");
    com.kwai.middleware.artorias.db.entity.KMAContact friend =
        new com.kwai.middleware.artorias.db.entity.KMAContact();
    friend.setId(7);
    friend.setTargetId("u9");
    friend.setRelationType(2);
    com.kwai.middleware.artorias.db.biz.KmaContactBiz store =
        com.kwai.middleware.artorias.db.biz.KmaContactBiz.getInstance("video");
    assertTrue(store.saveContacts(Collections.singletonList(friend)));
    assertEquals("u9", store.findContact(Collections.singletonList(2), "u9").getTargetId());
    assertEquals(null, store.findContact(Collections.singletonList(1), "u9"));

    com.kuaishou.solar.account.AccountManager.Companion.getInstance().setUserId("u2");
    assertEquals(null, store.findContact(Collections.singletonList(2), "u9"));
    com.kuaishou.solar.account.AccountManager.Companion.getInstance().setUserId("");
  }
}
