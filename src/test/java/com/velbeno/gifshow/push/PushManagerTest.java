package com.velbeno.gifshow.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.kuaishou.android.solar.AppHost;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

/**
 * Push as the app sets it up at its start (PushInitModule): on this device the MiPush
 * channel registers; its reg id reaches the push API for the signed-in user, and a message pushed
 * to it twice is shown once.
 */
@RunWith(RobolectricTestRunner.class)
public class PushManagerTest {
    private static final String PHONE = "13900000061";
    private StubServer server;

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(PushManager.getInstance().getWorkHandler().getLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        server.pointApp();
        AppHost.logIn(server, PHONE);
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void regIdReachesThePushApiAndAPushedMessageIsShownOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PushManager manager = PushManager.getInstance();
        // The receiver holds MiPush's first register answer for five seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The token is kept once the push API has taken it.
        idleUntil(() -> manager.getProviderTokens().get(PushChannel.XIAOMI.mName) != null);
        String regId = manager.getProviderTokens().get(PushChannel.XIAOMI.mName);

        String message = "{\"id\":\"m1\",\"title\":\"T\",\"body\":\"B\",\"uri\":\"solar://feed/3001\"}";
        assertTrue(MiPushClient.passThrough(app, regId, message));
        assertTrue(MiPushClient.passThrough(app, regId, message));
        // Both arrive in one pass of the main looper, then of the push worker.
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        idleUntil(() -> shadowOf(notifications).size() > 0);
        assertEquals(1, shadowOf(notifications).size());
    }
}
