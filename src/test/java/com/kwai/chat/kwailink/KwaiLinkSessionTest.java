/*
 * Runs the signal SDK's link session under Robolectric against a local link server that keeps
 * per-user tokens and records every packet it receives. The real link service is bound so the
 * SDK's bind request gets this service's binder. One session then goes through a refused token, a
 * register, a keep-alive after a heart-beat interval, a reconnect after the server drops the link,
 * and a request for an unknown command. Timers run on the main looper's simulated clock, so every
 * wait pumps that looper. The blocking send runs on a worker thread so the test thread stays free
 * to pump.
 */
package com.kwai.chat.kwailink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.proto.ProtoMessages;
import com.kwai.chat.kwailink.data.PacketData;
import com.kwai.chat.kwailink.service.KwaiLinkService;
import com.kwai.chat.sdk.client.ServiceTokenListener;
import com.kwai.chat.sdk.signal.IMClientAppInfo;
import com.kwai.chat.sdk.signal.KwaiSignalManager;
import com.kwai.middleware.azeroth.Azeroth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Base64;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.BooleanSupplier;

import stubs.server.LinkServer;

/**
 * The link session that the signal SDK starts with the app's info, against the stand-in link
 * server: a refused token, register, keep-alive, reconnect after a drop, an unknown command.
 */
@RunWith(RobolectricTestRunner.class)
public class KwaiLinkSessionTest {

    /**
     * The security value for user 1001 is the Base64 form of a fixed 16-character string; setUp
     * registers it with the server.
     */
    private static final String SECURITY = Base64.getEncoder().encodeToString("0123456789abcdef".getBytes());

    private LinkServer server;
    /**
     * A single thread runs the blocking sendSync call; tearDown shuts it down so a call still
     * waiting does not outlive the test.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    @Before
    public void setUp() throws Exception {
        // Each test gets a new server with one known user, 1001, whose only accepted token is
        // st-1001, and the system property points the signal manager at its address.
        server = new LinkServer();
        server.addUser(1001, "st-1001", SECURITY);
        System.setProperty(KwaiSignalManager.LINK_SERVER_SETTING, server.getAddress());
    }

    @After
    public void tearDown() {
        // The worker stops first, then the address is removed so later tests cannot reach a closed
        // server, and only then is the server closed.
        worker.shutdownNow();
        System.clearProperty(KwaiSignalManager.LINK_SERVER_SETTING);
        server.close();
    }

    /** Waits while the link's timers run on the simulated clock, at ten times real time. */
    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        // Each pass moves simulated time by 100 ms and sleeps 10 ms of real time. After 30 s of
        // real time it stops and returns the condition's last value, so callers assert on the
        // result.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        return condition.getAsBoolean();
    }

    /**
     * Only phase 2 packets count: requests sent under the session key after register. A handshake
     * or register carrying the same command name never matches.
     */
    private boolean hasRequest(long uid, String command) {
        for (LinkServer.Received received : server.getReceived()) {
            if (received.uid == uid && command.equals(received.command) && received.phase == 2) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void refusedTokenThenRegistersKeepsAliveAndReconnects() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        KwaiSignalManager signal = KwaiSignalManager.getInstance();
        IMClientAppInfo appInfo = new IMClientAppInfo();
        appInfo.setAppId(1);
        appInfo.setLinkLogFileDir(app.getFilesDir() + "/imlog");
        // init runs before the service is bound and before login, and the log directory goes under
        // the app's files directory.
        signal.init(app, appInfo, false);
        KwaiLinkService service = Robolectric.setupService(KwaiLinkService.class);
        // Maps the service's component to its binder, so a bindService call from the SDK connects
        // to the service built here.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, KwaiLinkService.class), service.onBind(null));

        // a service token the server does not know: the app hears of it as a link event
        CountDownLatch invalidToken = new CountDownLatch(1);
        signal.setKwaiLinkEventListener(new ServiceTokenListener() {
            @Override public void onServiceTokenUpdated() { }
            @Override public void onLinkEventGetServiceToken() { }
            @Override public void onLinkEventInvalidServiceToken() { invalidToken.countDown(); }
        });
        // "st-stolen" is not registered for user 1001, so the server refuses it and the user stays
        // offline, which is checked below.
        signal.login("1001", "st-stolen", SECURITY, false, null);
        assertTrue("invalid service token event", waitFor(() -> invalidToken.getCount() == 0));
        assertFalse(server.isOnline(1001));

        signal.login("1001", "st-1001", SECURITY, false, null);
        assertTrue("link registered", waitFor(() -> signal.isSendAvailableState() && server.isOnline(1001)));
        // the register carries the device's country code, not its language
        for (LinkServer.Received received : server.getReceived()) {
            if ("Basic.Register".equals(received.command)) {
                assertEquals(Azeroth.get().getCommonParams().getCountryIso(), MessageNano.mergeFrom(
                        new ProtoMessages.ReportBatch(), received.body).clientInfo.countryCode);
            }
        }

        // one heart-beat interval later the link sends a keep-alive under the session key
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(271));
        // Jumping 271 simulated seconds fires the heart-beat timer, and waitFor keeps pumping
        // until a phase 2 keep-alive from 1001 is recorded.
        assertTrue("keep-alive sent", waitFor(() -> hasRequest(1001, "Basic.KeepAlive")));

        // the server drops the link: the session reconnects and registers again
        server.dropConnection(1001);
        assertTrue("link registered again", waitFor(() -> server.isOnline(1001) && signal.isSendAvailableState()));
        // sendSync blocks until the answer arrives, so it runs on the worker while waitFor pumps
        // the main looper.
        Future<PacketData> answer = worker.submit(() -> signal.sendSync("Message.Unknown", new byte[0]));
        assertTrue(waitFor(answer::isDone));
        // The server answers the unknown command with error code 404 instead of dropping the link.
        assertEquals(404, answer.get().getErrorCode());
    }
}
