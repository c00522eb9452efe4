package com.kwai.imsdk.internal.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.proto.Messages;
import com.kuaishou.proto.ProtoMessages;
import com.kwai.chat.kwailink.RawLinkClient;
import com.kwai.chat.kwailink.service.KwaiLinkService;
import com.kwai.chat.sdk.logreport.config.UploadConfig;
import com.kwai.chat.sdk.logreport.config.UploadSpeedLimit;
import com.kwai.chat.sdk.signal.IMClientAppInfo;
import com.kwai.chat.sdk.signal.KwaiSignalManager;
import com.kwai.imsdk.internal.conversation.Conversation;
import com.kwai.imsdk.internal.conversation.MessageEntity;
import com.kwai.imsdk.internal.data.SdkResult;
import com.kwai.imsdk.internal.group.MessageBiz;
import com.kwai.imsdk.internal.util.MessageUtils;
import com.kwai.imsdk.msg.TextMsg;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.BooleanSupplier;

import stubs.server.LinkServer;

/** Messages between two users reach each one's store and conversation list through the chat engine. */
@RunWith(RobolectricTestRunner.class)
public class ImChatTest {

    private static final String SECURITY = Base64.getEncoder().encodeToString("0123456789abcdef".getBytes());

    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private LinkServer server;

    @After
    public void tearDown() {
        worker.shutdownNow();
        System.clearProperty(KwaiSignalManager.LINK_SERVER_SETTING);
        server.close();
    }

    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        return condition.getAsBoolean();
    }

    private static byte[] textTo(long uid, String text) {
        Messages.FeedItem item = new Messages.FeedItem();
        item.cover = new ProtoMessages.AppUser();
        item.cover.uid = uid;
        item.title = text;
        return MessageNano.toByteArray(item);
    }

    /** The last message text of the app's stored conversation with a user, or null. */
    private static String lastText(String peer) {
        try {
            Conversation conversation = MessageClient.getInstance(null).getConversation(peer, 0);
            return conversation == null || conversation.getLastMessage() == null ? null : conversation.getLastMessage().text;
        } catch (Exception e) {
            return null;
        }
    }

    private static List<String> storedTexts(String peer) {
        List<String> texts = new ArrayList<>();
        for (MessageEntity message : MessageBiz.getInstance(null).queryMessagesByTarget(peer, 0, "seq ASC", null)) {
            texts.add(message.getSeq() + " " + message.getSender() + " " + message.getText());
        }
        return texts;
    }

    @Test
    public void messagesReachTheOtherUsersStoreAndConversationList() throws Exception {
        server = new LinkServer();
        server.addUser(1001, "st-1001", SECURITY);
        server.addUser(1002, "st-1002", SECURITY);
        System.setProperty(KwaiSignalManager.LINK_SERVER_SETTING, server.getAddress());

        try (RawLinkClient other = new RawLinkClient(server.getPort(), 1002)) {
            other.login("st-1002", SECURITY);
            // user 1002 writes while the app's user 1001 is offline
            other.send("Message.Send", textTo(1001, "hello"));
            assertEquals(1, Messages.SeqRange.parseFrom(other.read().requestBody).seqId);

            // the app starts the chat engine and logs in as 1001: the conversation sync brings the message
            Application app = RuntimeEnvironment.getApplication();
            IMClientAppInfo appInfo = new IMClientAppInfo();
            appInfo.setAppId(1);
            appInfo.setLinkLogFileDir(app.getFilesDir() + "/imlog");
            KwaiSignalManager.getInstance().init(app, appInfo, false);
            KwaiLinkService service = Robolectric.setupService(KwaiLinkService.class);
            shadowOf(app).setComponentNameAndServiceForBindService(
                    new ComponentName(app, KwaiLinkService.class), service.onBind(null));
            MessageSDKClient.init(app, appInfo, new UploadConfig("did-1001", UploadSpeedLimit.LIMIT_NORMAL_S));
            MessageSDKClient.initBizClient(null);
            MessageSDKClient.login("1001", "sid", "st-1001", SECURITY);
            assertTrue("conversation synced", waitFor(() -> "hello".equals(lastText("1002"))));
            assertEquals("[1 1002 hello]", storedTexts("1002").toString());

            // 1001 answers through the engine: the server gives it seq 2 and pushes it to 1002
            MessageEntity answer = MessageUtils.createOutgoing(new TextMsg(0, "1002", "hi"),
                    MessageBiz.getInstance(null).getNewId(), 2);
            MessageBiz.getInstance(null).insertMessage(answer, true);
            Future<SdkResult> sent = worker.submit(() -> MessageClient.getInstance(null).sendMessage(answer, 0));
            assertTrue(waitFor(sent::isDone));
            assertEquals(0, sent.get().getResultCode());
            ProtoMessages.RpcCommand push = other.read();
            assertEquals("Push.Message", push.command);
            Messages.FeedItem received = Messages.FeedItem.parseFrom(push.requestBody);
            assertEquals("1001 hi 2", received.attachment.uid + " " + received.title + " " + received.seqId);

            // 1002 writes again while 1001 is online: the push lands in 1001's store and conversation
            other.send("Message.Send", textTo(1001, "again"));
            assertTrue("pushed message stored", waitFor(() -> "again".equals(lastText("1002"))));
            assertEquals("[1 1002 hello, 2 1001 hi, 3 1002 again]", storedTexts("1002").toString());
        }
    }
}
