/*
 * Checks that a relation push over the IM link alone updates the "video" contact store. The test
 * signs the user in on the gateway and then logs the same user (1001) into a LinkServer. The link
 * service is bound by hand through Robolectric, and the test waits until both sides report the
 * user online. After a first sync and a real follow of 1003, the server pushes a relation update,
 * and the new contact must reach the store without another syncOnForeground call. All waits use
 * waitFor, which steps the main looper while background threads run.
 */
package com.kwai.middleware.artorias;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.protobuf.im.relation.signal.nano.RelationSignal;
import com.kuaishou.solar.account.AccountManager;
import com.kwai.chat.kwailink.service.KwaiLinkService;
import com.kwai.chat.sdk.signal.IMClientAppInfo;
import com.kwai.chat.sdk.signal.KwaiSignalManager;
import com.kuaishou.android.solar.AppHost;
import com.kwai.log.biz.BizlogInitializer;
import com.kwai.middleware.artorias.db.biz.KmaContactBiz;
import com.kwai.middleware.azeroth.device.Callback;
import com.kwai.middleware.ztrelation.RelationBiz;
import com.kwai.middleware.ztrelation.model.RelationAddResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Base64;
import java.util.Collections;
import java.util.concurrent.CompletableFuture;
import java.util.function.BooleanSupplier;

import stubs.server.LinkServer;
import stubs.server.StubServer;

/** A relation push over the IM link makes the relation manager sync the changed contact into its store. */
@RunWith(RobolectricTestRunner.class)
public class RelationPushTest {

    /**
     * The same encoded value is registered for user 1001 on the link server and passed to
     * signal.login, so both sides hold the same security key.
     */
    private static final String SECURITY = Base64.getEncoder().encodeToString("0123456789abcdef".getBytes());

    private LinkServer server;
    private StubServer stubs;

    /**
     * The link server address is a JVM-wide system property and the account is a singleton, so
     * both are reset so that later tests do not inherit them.
     */
    @After
    public void tearDown() {
        System.clearProperty(KwaiSignalManager.LINK_SERVER_SETTING);
        AccountManager.Companion.getInstance().clearAccountInfo();
        server.close();
        stubs.close();
    }

    /**
     * Polls for up to 20 seconds of real time. Each round moves the main looper 100 ms forward and
     * then sleeps 10 ms, so network threads can progress. The condition is checked once more at
     * the end, so one that comes true at the deadline still passes.
     */
    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        return condition.getAsBoolean();
    }

    @Test
    public void relationPushSyncsTheContactStore() throws Exception {
        stubs = StubServer.start();
        stubs.pointApp();
        Application app = RuntimeEnvironment.getApplication();
        BizlogInitializer.initKanasLog(app, "did-1001");
        // Mira (1001) signs in.
        AppHost.logIn(stubs, "13800000001");

        server = new LinkServer();
        server.addUser(1001, "st-1001", SECURITY);
        // The property is set before signal.init, so that init finds the local link server.
        System.setProperty(KwaiSignalManager.LINK_SERVER_SETTING, server.getAddress());
        IMClientAppInfo appInfo = new IMClientAppInfo();
        appInfo.setAppId(1);
        appInfo.setLinkLogFileDir(app.getFilesDir() + "/imlog");
        KwaiSignalManager signal = KwaiSignalManager.getInstance();
        signal.init(app, appInfo, false);
        // Robolectric does not bind services by itself. This creates the service and maps its
        // binder to its component, so the SDK's bindService reaches this instance.
        KwaiLinkService service = Robolectric.setupService(KwaiLinkService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, KwaiLinkService.class), service.onBind(null));
        signal.login("1001", "st-1001", SECURITY, false, null);
        // Logging in alone is not enough: the client must be able to send and the server must see
        // 1001 online before a push can be delivered.
        assertTrue("logged in", waitFor(() -> signal.isSendAvailableState() && server.isOnline(1001)));

        // The store holds Mira's friends (Tao follows her back); then she follows Lin, who follows her.
        SubBizRelationManager.getInstance("video").syncOnForeground();
        KmaContactBiz store = KmaContactBiz.getInstance("video");
        // The first sync must have stored the existing contact 1002 before the follow, so that the
        // final wait is about 1003 only.
        assertTrue("first sync", waitFor(() -> store.findContact(Collections.singletonList(2), "1002") != null));
        CompletableFuture<Object> followed = new CompletableFuture<>();
        RelationBiz.getInstance("video").getClient().addRelation(4, "1003", 0, "", "", "", null,
                new Callback<RelationAddResponse>() {
                    @Override public void onSuccess(RelationAddResponse result) { followed.complete(result); }
                    @Override public void onError(Throwable error) { followed.complete(error); }
                });
        assertTrue(waitFor(followed::isDone));
        // The future holds either the reply or the error, and the assertion message shows
        // whichever arrived.
        assertTrue(String.valueOf(followed.get()), followed.get() instanceof RelationAddResponse);

        // updateType 1 with relationType 2 describes 1003 as a new mutual relation. No sync call
        // comes after the push, so the push itself must start the sync.
        RelationSignal.RelationListUpdate update = new RelationSignal.RelationListUpdate();
        update.relationType = 2;
        update.targetId = "1003";
        update.updateType = 1;
        // push returns false if the message could not be delivered to user 1001.
        assertTrue(server.push(1001, "Push.RelationList.Update", MessageNano.toByteArray(update)));
        assertTrue("contact synced", waitFor(() -> store.findContact(Collections.singletonList(2), "1003") != null));
    }
}
