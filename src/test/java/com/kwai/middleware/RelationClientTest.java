/*
 * Checks the relation client against a local gateway started by StubServer. A signed-in user
 * follows and unfollows another user and sets their verify type, and an alias is set on the
 * server. Each result is checked in the "video" contact store, which is synced in a polling loop.
 * A helper turns the client's callback calls into blocking results, so a gateway error fails the
 * test with that error. The last test works only on the store and shows that its contacts belong
 * to the account's current user id.
 */
package com.kwai.middleware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.kuaishou.android.solar.AppHost;
import com.kuaishou.solar.account.AccountManager;
import com.kwai.log.biz.BizlogInitializer;
import com.kwai.middleware.artorias.SubBizRelationManager;
import com.kwai.middleware.artorias.db.biz.KmaContactBiz;
import com.kwai.middleware.artorias.db.entity.KMAContact;
import com.kwai.middleware.azeroth.device.Callback;
import com.kwai.middleware.azeroth.network.EmptyResponse;
import com.kwai.middleware.ztrelation.RelationBiz;
import com.kwai.middleware.ztrelation.RelationClient;
import com.kwai.middleware.ztrelation.model.RelationAddResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.function.Predicate;

import stubs.server.StubServer;

/** Relations through the gateway: follow and unfollow, the contact store's sync, the verify type. */
@RunWith(RobolectricTestRunner.class)
public class RelationClientTest {
  /**
   * A new server for each test: setUp starts it and tearDown closes it.
   */
  private StubServer server;

  @Before
  public void setUp() throws Exception {
    server = StubServer.start();
    server.pointApp();
    // The log setup runs before any relation call so that the clients log through an initialized
    // logger.
    BizlogInitializer.initKanasLog(RuntimeEnvironment.getApplication(), "did-4");
  }

  @After
  public void tearDown() {
    server.close();
  }

  /**
   * Runs a callback-style request and blocks until it calls back. Success and error both complete
   * one future, so the wait ends either way. An error is rethrown as an AssertionError that
   * carries the original throwable.
   */
  private static <T> T call(Consumer<Callback<T>> request) throws Exception {
    CompletableFuture<Object> done = new CompletableFuture<>();
    request.accept(new Callback<T>() {
      @Override public void onSuccess(T result) { done.complete(result); }
      @Override public void onError(Throwable error) { done.complete(error); }
    });
    // idleUntil gives back whether the future finished, so a request that never calls back fails
    // here instead of hanging.
    assertTrue(AppHost.idleUntil(done::isDone));
    if (done.get() instanceof Throwable) {
      throw new AssertionError(done.get());
    }
    // Only a success value gets this far, because a Throwable was rethrown just above.
    @SuppressWarnings("unchecked") T result = (T) done.get();
    return result;
  }

  /** Syncs the contact store until the stored friend (type 2) contact of the target passes. */
  private static boolean synced(String targetId, Predicate<KMAContact> done) {
    // Every poll starts a new sync before it reads the store, so a change made on the server shows
    // up within the wait. The predicate lets a caller wait for a contact to appear, to vanish or
    // to carry a field.
    return AppHost.idleUntil(() -> {
      SubBizRelationManager.getInstance("video").syncOnForeground();
      return done.test(KmaContactBiz.getInstance("video").findContact(Collections.singletonList(2), targetId));
    });
  }

  @Test
  public void followAndUnfollowReachTheSyncedContacts() throws Exception {
    AppHost.logIn(server, "13800000001"); // Mira, who follows Tao, who follows her back
    RelationClient client = RelationBiz.getInstance("video").getClient();
    // The contact store has to hold the existing mutual contact 1002 before the follow, so that
    // later checks see the sync working.
    assertTrue(synced("1002", contact -> contact != null));
    // Lin follows Mira: following Lin back makes them mutual.
    RelationAddResponse added = RelationClientTest.<RelationAddResponse>call(callback -> client.addRelation(
        4, "1003", 1, null, null, null, Collections.singletonMap("src", "profile"), callback));
    // Type 2 in the reply means the follow made the relation mutual, which is the type the store
    // keeps as a friend contact.
    assertEquals(2, added.mRelationType);
    assertTrue(synced("1003", contact -> contact != null));
    RelationClientTest.<EmptyResponse>call(callback -> client.deleteRelation(0, 1, "1003", null, callback));
    // After the delete, the next syncs must remove 1003 from the store, so the wait is for null
    // rather than for a changed contact.
    assertTrue(synced("1003", contact -> contact == null));

    // An alias set on the server reaches the stored contact.
    HttpURLConnection alias = (HttpURLConnection) new URL(server.url() + "/rest/zt/relation/set_alias"
        + "?targetId=1002&alias=Taotao&solar.api_st=" + AccountManager.Companion.getInstance().getSidSt())
        .openConnection();
    // The alias is set by a direct form POST carrying the session token, not through
    // RelationClient, so the store can only learn it through a sync.
    alias.setRequestMethod("POST");
    assertEquals(200, alias.getResponseCode());
    // Checks for null first because the contact may be missing between syncs.
    assertTrue(synced("1002", contact -> contact != null && "Taotao".equals(contact.getAlias())));
  }

  @Test
  public void verifyTypeIsTheOneSet() throws Exception {
    AppHost.logIn(server, "13800000001");
    RelationClientTest.<EmptyResponse>call(
        callback -> RelationBiz.getInstance("video").getClient().setVerifyType(4, 2, null, callback));
    // fetchAllRelations must deliver the same 2 that setVerifyType sent.
    assertEquals(Integer.valueOf(2), RelationClientTest.<Integer>call(
        callback -> SubBizRelationManager.getInstance("video").fetchAllRelations(callback)));
  }

  @Test
  public void contactsAreStoredPerSignedInUser() {
    // The store reads the account's user id, so it has to be set before anything is saved.
    AccountManager.Companion.getInstance().setUserId("u1");
    KMAContact friend = new KMAContact();
    friend.setId(7);
    friend.setTargetId("u9");
    friend.setRelationType(2);
    KmaContactBiz store = KmaContactBiz.getInstance("video");
    assertTrue(store.saveContacts(Collections.singletonList(friend)));
    assertEquals("u9", store.findContact(Collections.singletonList(2), "u9").getTargetId());
    // A lookup for relation type 1 misses the same contact, which shows that findContact filters
    // on the listed types.
    assertEquals(null, store.findContact(Collections.singletonList(1), "u9"));

    AccountManager.Companion.getInstance().setUserId("u2");
    // After the switch to u2, the contact saved under u1 is gone, so rows are kept per user id and
    // not globally.
    assertEquals(null, store.findContact(Collections.singletonList(2), "u9"));
    // The account is a shared singleton, so the user id is reset for the tests that run after this
    // one.
    AccountManager.Companion.getInstance().setUserId("");
  }
}
