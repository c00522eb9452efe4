package com.kwai.chat.sdk.signal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.proto.Messages;
import com.kuaishou.proto.ProtoMessages;
import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.chat.kwailink.RawLinkClient;
import com.kwai.chat.kwailink.data.PacketData;
import com.kwai.chat.kwailink.service.KwaiLinkService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.BooleanSupplier;

import stubs.server.LinkServer;

/**
 * The signal SDK logs in through the link service, sends a packet and receives a push; a short log
 * line reaches the log file; a listener unregistered twice is simply gone.
 */
@RunWith(RobolectricTestRunner.class)
public class KwaiSignalManagerTest {

    private static final String SECURITY = Base64.getEncoder().encodeToString("0123456789abcdef".getBytes());

    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private LinkServer server;

    @After
    public void tearDown() {
        worker.shutdownNow();
        System.clearProperty(KwaiSignalManager.LINK_SERVER_SETTING);
        if (server != null) {
            server.close();
        }
    }

    /** Waits while letting the link's timers run on the simulated clock. */
    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        return condition.getAsBoolean();
    }

    @Test
    public void logsInSendsAPacketAndReceivesAPush() throws Exception {
        server = new LinkServer();
        server.addUser(1001, "st-1001", SECURITY);
        server.addUser(1002, "st-1002", SECURITY);
        System.setProperty(KwaiSignalManager.LINK_SERVER_SETTING, server.getAddress());

        Application app = RuntimeEnvironment.getApplication();
        KwaiSignalManager signal = KwaiSignalManager.getInstance();
        IMClientAppInfo appInfo = new IMClientAppInfo();
        appInfo.setAppId(1);
        appInfo.setLinkLogFileDir(app.getFilesDir() + "/imlog");
        signal.init(app, appInfo, false);
        KwaiLinkService service = Robolectric.setupService(KwaiLinkService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, KwaiLinkService.class), service.onBind(null));

        List<String> pushes = new CopyOnWriteArrayList<>();
        signal.registerSignalListener((target, command, data) -> {
            try {
                pushes.add(target + " " + command + " " + new String(Messages.FeedItem.parseFrom(data).content, "UTF-8"));
            } catch (Exception e) {
                pushes.add(String.valueOf(e));
            }
        }, "Push.Message");
        signal.login("1001", "st-1001", SECURITY, false, null);
        assertTrue("logged in", waitFor(() -> signal.isSendAvailableState() && server.isOnline(1001)));

        try (RawLinkClient other = new RawLinkClient(server.getPort(), 1002)) {
            other.login("st-1002", SECURITY);

            // a packet from the app reaches the other user; the reply comes back to the sender
            Messages.FeedItem item = new Messages.FeedItem();
            item.cover = new ProtoMessages.AppUser();
            item.cover.uid = 1002;
            item.content = "hello".getBytes("UTF-8");
            Future<PacketData> sent = worker.submit(() -> signal.sendSync("Message.Send", MessageNano.toByteArray(item)));
            assertTrue(waitFor(sent::isDone));
            assertEquals(0, sent.get().getErrorCode());
            assertEquals(1, Messages.SeqRange.parseFrom(sent.get().getData()).seqId);
            ProtoMessages.RpcCommand push = other.read();
            assertEquals("Push.Message", push.command);
            assertEquals(1001, Messages.FeedItem.parseFrom(push.requestBody).attachment.uid);

            // the other user's answer reaches the app's signal listener as a push
            Messages.FeedItem answer = new Messages.FeedItem();
            answer.cover = new ProtoMessages.AppUser();
            answer.cover.uid = 1001;
            answer.content = "hi".getBytes("UTF-8");
            other.send("Message.Send", MessageNano.toByteArray(answer));
            assertTrue("push received", waitFor(() -> !pushes.isEmpty()));
            assertEquals("1001 Push.Message hi", pushes.get(0));
        }
    }

    @Test
    public void aShortLogLineReachesTheLogFileWithinTheFlushInterval() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IMClientAppInfo appInfo = new IMClientAppInfo();
        appInfo.setAppId(1);
        appInfo.setLinkLogFileDir(app.getFilesDir() + "/imlog");
        KwaiSignalManager.getInstance().init(app, appInfo, false);
        MyLog.i("one short line");
        File folder = new File(app.getFilesDir(), "imlog");
        assertTrue("line written", waitFor(() -> {
            for (File file : folder.listFiles(File::isFile)) {
                try {
                    if (new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("one short line")) {
                        return true;
                    }
                } catch (IOException e) {
                    return false;
                }
            }
            return false;
        }));
    }

    @Test
    public void unregisteringAListenerTwiceLeavesItsCommandUnaccepted() {
        KwaiSignalManager signal = KwaiSignalManager.getInstance();
        KwaiSignalListener listener = (target, command, data) -> { };
        signal.registerSignalListener(listener, "Push.Twice");
        signal.unRegisterSignalListener(listener);
        signal.unRegisterSignalListener(listener);
        assertFalse(KwaiSignalDispatcher.get(null).isAcceptCmd("Push.Twice"));
    }
}
