package com.kwai.chat.kwailink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.os.Parcel;

import org.robolectric.RuntimeEnvironment;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.proto.Messages;
import com.kuaishou.proto.ProtoMessages;
import com.kwai.chat.kwailink.base.KwaiLinkGlobal;
import com.kwai.chat.kwailink.base.LinkGlobalConfig;
import com.kwai.chat.kwailink.base.RuntimeConfig;
import com.kwai.chat.kwailink.client.KwaiLinkClient;
import com.kwai.chat.kwailink.config.KwaiLinkDefaultServerInfo;
import com.kwai.chat.kwailink.data.ClientAppInfo;
import com.kwai.chat.kwailink.data.LinkLogConfig;
import com.kwai.chat.kwailink.data.PacketData;
import com.kwai.chat.kwailink.data.ZtCommonInfo;
import com.kwai.chat.kwailink.service.KwaiLinkService;
import stubs.server.LinkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/** The link session through the link service against the stand-in link server. */
@RunWith(RobolectricTestRunner.class)
public class KwaiLinkSessionTest {

    private static final String SECURITY = Base64.getEncoder().encodeToString("0123456789abcdef".getBytes());

    private LinkServer server;
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    @Before
    public void setUp() throws Exception {
        server = new LinkServer();
        server.addUser(1001, "st-1001", SECURITY);
        server.addUser(1002, "st-1002", SECURITY);
    }

    @After
    public void tearDown() {
        worker.shutdownNow();
        server.close();
    }

    private <T> T onWorker(Callable<T> call) throws Exception {
        Future<T> future = worker.submit(call);
        long end = System.currentTimeMillis() + 30000;
        while (!future.isDone() && System.currentTimeMillis() < end) {
            // the link's timers run on the simulated clock: let it run at ten times real time
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        return future.get(1, TimeUnit.SECONDS);
    }

    private boolean hasRequest(long uid, String command) {
        for (LinkServer.Received received : server.getReceived()) {
            if (received.uid == uid && command.equals(received.command) && received.phase == 2) {
                return true;
            }
        }
        return false;
    }

    private KwaiLinkClient startLink() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LinkGlobalConfig config = new LinkGlobalConfig(app, app.getPackageName());
        config.setHeartBeatInterval(270000);
        KwaiLinkGlobal.init(config, new AppInfo(), new CommonInfo(),
                new KwaiLinkDefaultServerInfo().addDefaultBackupIp("127.0.0.1").setPortArray(new int[]{server.getPort()}),
                new LinkLogConfig(new File(app.getFilesDir(), "linklog")), new RuntimeConfig(false));
        // the service announces itself by broadcast; the client's receiver hands it on
        final java.util.concurrent.CountDownLatch created = new java.util.concurrent.CountDownLatch(1);
        KwaiLinkClient.setServiceCreatedListener(created::countDown);
        KwaiLinkService service = Robolectric.setupService(KwaiLinkService.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("service created event", created.await(5, TimeUnit.SECONDS));
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, KwaiLinkService.class), service.onBind(null));
        return new KwaiLinkClient(app, null, null);
    }

    @Test
    public void logsInSendsToAnotherUserAndReceivesTheirMessage() throws Exception {
        final KwaiLinkClient client = startLink();
        final List<PacketData> received = new CopyOnWriteArrayList<>();
        client.setPacketReceiveListener(received::addAll);

        // a service token the server does not know: the app hears of it as a link event
        final java.util.concurrent.CountDownLatch invalidToken = new java.util.concurrent.CountDownLatch(1);
        client.setLinkEventListener(new com.kwai.chat.kwailink.client.LinkEventListener() {
            @Override public void onLinkEventGetServiceToken() { }
            @Override public void onLinkEventInvalidPacket() { }
            @Override public void onLinkEventConnectStateChanged(int oldState, int newState) { }
            @Override public void onLinkEventInvalidServiceToken() { invalidToken.countDown(); }
            @Override public void onLinkEventRelogin(int errorCode, String errorMsg) { }
            @Override public void onLinkEventIgnoreActionDueToLogoff() { }
            @Override public void onLinkEventAppIdUpdated(int appId) { }
        });
        boolean rejected = onWorker(() -> {
            client.init("1001", "st-stolen", SECURITY);
            return invalidToken.await(20, TimeUnit.SECONDS);
        });
        assertTrue("invalid service token event", rejected);
        assertTrue(!server.isOnline(1001));

        boolean registered = onWorker(() -> {
            client.init("1001", "st-1001", SECURITY);
            long end = System.currentTimeMillis() + 20000;
            while (System.currentTimeMillis() < end) {
                if (client.getKwaiLinkConnectState() == KwaiLinkClient.STATE_CONNECTED) {
                    return true;
                }
                Thread.sleep(50);
            }
            return false;
        });
        assertTrue("link registered", registered);
        assertTrue(client.hasServiceTokeAndSessionKey());
        assertTrue(server.isOnline(1001));

        // one heart-beat interval later the link sends a keep-alive under the session key
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(271));
        long until = System.currentTimeMillis() + 10000;
        while (!hasRequest(1001, "Basic.KeepAlive") && System.currentTimeMillis() < until) {
            Thread.sleep(20);
        }
        assertTrue("keep-alive sent", hasRequest(1001, "Basic.KeepAlive"));

        try (RawLinkClient other = new RawLinkClient(server.getPort(), 1002)) {
            other.login("st-1002", SECURITY);

            // 1001 -> 1002 through the app's link
            Messages.FeedItem item = new Messages.FeedItem();
            item.cover = new ProtoMessages.AppUser();
            item.cover.uid = 1002;
            item.contentType = 0;
            item.content = "hello".getBytes("UTF-8");
            PacketData request = new PacketData();
            request.setCommand("Message.Send");
            request.setData(MessageNano.toByteArray(item));
            PacketData reply = onWorker(() -> client.sendSync(request, 10000));
            assertNotNull(reply);
            assertEquals(0, reply.getErrorCode());
            assertEquals(1, Messages.SeqRange.parseFrom(reply.getData()).seqId);

            ProtoMessages.RpcCommand push = other.read();
            assertEquals("Push.Message", push.command);
            Messages.FeedItem pushed = Messages.FeedItem.parseFrom(push.requestBody);
            assertEquals(1001, pushed.attachment.uid);
            assertEquals("hello", new String(pushed.content, "UTF-8"));

            // 1002 -> 1001 reaches the app as a push
            Messages.FeedItem answer = new Messages.FeedItem();
            answer.cover = new ProtoMessages.AppUser();
            answer.cover.uid = 1001;
            answer.content = "hi".getBytes("UTF-8");
            other.send("Message.Send", MessageNano.toByteArray(answer));
            long end = System.currentTimeMillis() + 10000;
            while (received.isEmpty() && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            assertEquals(1, received.size());
            assertEquals("Push.Message", received.get(0).getCommand());
            Messages.FeedItem got = Messages.FeedItem.parseFrom(received.get(0).getData());
            assertEquals(2, got.seqId);
            assertEquals("hi", new String(got.content, "UTF-8"));
        }
        assertEquals(2, server.getConversation(1001, 1002).size());

        // the server drops the link: the session reconnects and registers again
        server.dropConnection(1001);
        boolean back = onWorker(() -> {
            long end = System.currentTimeMillis() + 30000;
            while (System.currentTimeMillis() < end) {
                if (server.isOnline(1001) && client.getKwaiLinkConnectState() == KwaiLinkClient.STATE_CONNECTED) {
                    return true;
                }
                Thread.sleep(50);
            }
            return false;
        });
        assertTrue("link registered again", back);
        PacketData ping = new PacketData();
        ping.setCommand("Message.Unknown");
        PacketData answer = onWorker(() -> client.sendSync(ping, 10000));
        assertNotNull(answer);
        assertEquals(404, answer.getErrorCode());
    }

    static final class AppInfo extends ClientAppInfo {
        private final Map<String, String> extension = new HashMap<>();
        private String locale = "en";

        AppInfo() {
            setAppId(1);
        }

        @Override public int getAppVersionCode() { return 1; }
        @Override public String getAppName() { return "app"; }
        @Override public String getAppVersionName() { return "1.0"; }
        @Override public String getAppReleaseChannel() { return "test"; }
        @Override public String getAppPackageName() { return RuntimeEnvironment.getApplication().getPackageName(); }
        @Override public String getDeviceId() { return "device"; }
        @Override public String getSoftDid() { return "soft"; }
        @Override public String getKwaiDid() { return "did"; }
        @Override public String getLocale() { return locale; }
        @Override public Map<String, String> getExtensionInfoMap() { return extension; }
        @Override public void setAppVersionCode(int appVersionCode) { }
        @Override public void setAppName(String appName) { }
        @Override public void setAppVersionName(String appVersionName) { }
        @Override public void setAppReleaseChannel(String appReleaseChannel) { }
        @Override public void setAppPackageName(String appPackageName) { }
        @Override public void setDeviceId(String deviceId) { }
        @Override public void setSoftDid(String softDid) { }
        @Override public void setKwaiDid(String kwaiDid) { }
        @Override public void setLocale(String locale) { this.locale = locale; }
        @Override public void readFromParcel(Parcel in) { }
        @Override public int describeContents() { return 0; }
        @Override public void writeToParcel(Parcel dest, int flags) { }
    }

    static final class CommonInfo extends ZtCommonInfo {
        @Override public String getKpn() { return "APP"; }
        @Override public String getKpf() { return "ANDROID_PHONE"; }
        @Override public long getUid() { return 1001; }
        @Override public String getDid() { return "did"; }
        @Override public long getClientIp() { return 0; }
        @Override public String getAppVer() { return "1.0"; }
        @Override public String getVer() { return "1.0"; }
        @Override public String getLat() { return ""; }
        @Override public String getLon() { return ""; }
        @Override public String getMod() { return "robolectric"; }
        @Override public String getNet() { return "WIFI"; }
        @Override public String getSys() { return "ANDROID"; }
        @Override public String getC() { return "test"; }
        @Override public String getLanguage() { return "en"; }
        @Override public String getCountryCode() { return "US"; }
    }
}
