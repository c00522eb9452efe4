package com.kwai.imsdk.internal.client;

import static org.junit.Assert.assertArrayEquals;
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
import com.kwai.imsdk.TargetEntry;
import com.kwai.imsdk.internal.ImManagerInternal;
import com.kwai.imsdk.internal.conversation.Conversation;
import com.kwai.imsdk.internal.conversation.MessageEntity;
import com.kwai.imsdk.internal.data.GroupMember;
import com.kwai.imsdk.internal.data.MessageReceipt;
import com.kwai.imsdk.internal.data.SdkResult;
import com.kwai.imsdk.internal.group.GroupBiz;
import com.kwai.imsdk.internal.group.MessageBiz;
import com.kwai.imsdk.internal.message.KwaiMessageManager;
import com.kwai.imsdk.internal.message.ReceiptManager;
import com.kwai.imsdk.internal.util.MessageUtils;
import com.kwai.imsdk.msg.TextMsg;
import com.kwai.imsdk.msg.VideoMessage;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.BooleanSupplier;

import stubs.server.LinkServer;

/**
 * Messages between users reach each one's store and conversation list through the chat engine;
 * reading lowers the unread count; a pushed recall notice replaces its message, and deleted messages
 * leave the store; a stale receipt is fetched again, the session sync tells its finish listener and
 * a replace notice naming no replacement still converts; a video message keeps its cover apart from
 * its video. One server and one started engine serve the
 * class (the engine's state is process-wide); each test logs in as its own user.
 */
@RunWith(RobolectricTestRunner.class)
public class ImChatTest {

    private static final String SECURITY = Base64.getEncoder().encodeToString("0123456789abcdef".getBytes());

    private static LinkServer server;
    private static boolean engineStarted;
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    @After
    public void tearDown() {
        worker.shutdownNow();
    }

    @AfterClass
    public static void closeServer() {
        System.clearProperty(KwaiSignalManager.LINK_SERVER_SETTING);
        server.close();
    }

    /** A peer of the app's user on its own link, signed in. */
    private static RawLinkClient peer(long uid) throws Exception {
        if (server == null) {
            server = new LinkServer();
            for (long user : new long[] {1001, 1002, 2001, 2002, 3001, 3002, 4001, 4002, 5001, 5002, 6001, 6002, 7001, 7002}) {
                server.addUser(user, "st-" + user, SECURITY);
            }
            System.setProperty(KwaiSignalManager.LINK_SERVER_SETTING, server.getAddress());
        }
        RawLinkClient peer = new RawLinkClient(server.getPort(), uid);
        peer.login("st-" + uid, SECURITY);
        return peer;
    }

    /** The app starts the chat engine (once; later, it logs the last user off) and logs in as the user. */
    private static void login(long uid) {
        if (!engineStarted) {
            Application app = RuntimeEnvironment.getApplication();
            IMClientAppInfo appInfo = new IMClientAppInfo();
            appInfo.setAppId(1);
            appInfo.setLinkLogFileDir(app.getFilesDir() + "/imlog");
            KwaiSignalManager.getInstance().init(app, appInfo, false);
            KwaiLinkService service = Robolectric.setupService(KwaiLinkService.class);
            shadowOf(app).setComponentNameAndServiceForBindService(
                    new ComponentName(app, KwaiLinkService.class), service.onBind(null));
            MessageSDKClient.init(app, appInfo, new UploadConfig("did-1", UploadSpeedLimit.LIMIT_NORMAL_S));
            MessageSDKClient.initBizClient(null);
            engineStarted = true;
        } else {
            MessageSDKClient.logoff();
        }
        MessageSDKClient.login(String.valueOf(uid), "sid", "st-" + uid, SECURITY);
    }

    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        return condition.getAsBoolean();
    }

    private <T> T onWorker(Callable<T> call) throws Exception {
        Future<T> done = worker.submit(call);
        assertTrue(waitFor(done::isDone));
        return done.get();
    }

    /** The peer writes a text to a user. */
    private static void write(RawLinkClient peer, long to, long clientSeq, String text) throws Exception {
        Messages.FeedItem item = new Messages.FeedItem();
        item.cover = new ProtoMessages.AppUser();
        item.cover.uid = to;
        item.updatedAt = clientSeq;
        item.title = text;
        peer.send("Message.Send", MessageNano.toByteArray(item));
    }

    /** The seq the server gave to the peer's message, from its reply. */
    private static long seqOfReply(RawLinkClient peer) throws Exception {
        return Messages.SeqRange.parseFrom(peer.read().requestBody).seqId;
    }

    private static Conversation conversation(String peer) {
        try {
            return MessageClient.getInstance(null).getConversation(peer, 0);
        } catch (Exception e) {
            return null;
        }
    }

    /** The last message text of the app's stored conversation with a user, or null. */
    private static String lastText(String peer) {
        Conversation conversation = conversation(peer);
        return conversation == null || conversation.getLastMessage() == null ? null : conversation.getLastMessage().text;
    }

    private static int unread(String peer) {
        Conversation conversation = conversation(peer);
        return conversation == null ? -1 : conversation.getUnreadCount();
    }

    /** "seq sender text" of each stored message ("#type" in place of the text when it is no text). */
    private static List<String> storedTexts(String peer) {
        List<String> texts = new ArrayList<>();
        for (MessageEntity message : MessageBiz.getInstance(null).queryMessagesByTarget(peer, 0, "seq ASC", null)) {
            texts.add(message.getSeq() + " " + message.getSender() + " "
                    + (message.getMsgType() == 0 ? message.getText() : "#" + message.getMsgType()));
        }
        return texts;
    }

    @Test
    public void messagesReachTheOtherUsersStoreAndConversationList() throws Exception {
        try (RawLinkClient other = peer(1002)) {
            // user 1002 writes while the app's user 1001 is offline
            write(other, 1001, 0, "hello");
            assertEquals(1, seqOfReply(other));

            // the app logs in as 1001: the conversation sync brings the message
            login(1001);
            assertTrue("conversation synced", waitFor(() -> "hello".equals(lastText("1002"))));
            assertEquals("[1 1002 hello]", storedTexts("1002").toString());

            // 1001 answers through the engine: the server gives it seq 2 and pushes it to 1002
            MessageEntity answer = MessageUtils.createOutgoing(new TextMsg(0, "1002", "hi"),
                    MessageBiz.getInstance(null).getNewId(), 2);
            MessageBiz.getInstance(null).insertMessage(answer, true);
            SdkResult sent = onWorker(() -> MessageClient.getInstance(null).sendMessage(answer, 0));
            assertEquals(0, sent.getResultCode());
            ProtoMessages.RpcCommand push = other.read();
            assertEquals("Push.Message", push.command);
            Messages.FeedItem received = Messages.FeedItem.parseFrom(push.requestBody);
            assertEquals("1001 hi 2", received.attachment.uid + " " + received.title + " " + received.seqId);

            // 1002 writes again while 1001 is online: the push lands in 1001's store and conversation
            write(other, 1001, 0, "again");
            assertTrue("pushed message stored", waitFor(() -> "again".equals(lastText("1002"))));
            assertEquals("[1 1002 hello, 2 1001 hi, 3 1002 again]", storedTexts("1002").toString());
        }
    }

    @Test
    public void theConversationsLastMessageKeepsItsExtra() throws Exception {
        try (RawLinkClient other = peer(4002)) {
            Messages.FeedItem item = new Messages.FeedItem();
            item.cover = new ProtoMessages.AppUser();
            item.cover.uid = 4001;
            item.title = "with extra";
            item.extra = "extra bytes".getBytes(StandardCharsets.UTF_8);
            other.send("Message.Send", MessageNano.toByteArray(item));
            assertEquals(1, seqOfReply(other));

            // the stored conversation's last message keeps the extra it came with
            login(4001);
            assertTrue("conversation synced", waitFor(() -> "with extra".equals(lastText("4002"))));
            assertArrayEquals(item.extra, conversation("4002").getLastMessage().getExtra());
        }
    }

    @Test
    public void readingLowersTheUnreadCount() throws Exception {
        try (RawLinkClient other = peer(2002)) {
            write(other, 2001, 1, "one");
            write(other, 2001, 2, "two");
            assertEquals(1, seqOfReply(other));
            assertEquals(2, seqOfReply(other));
            login(2001);
            assertTrue("two unread", waitFor(() -> unread("2002") == 2));

            // the app reads the conversation: the server keeps the read seq, the next sync has nothing unread
            onWorker(() -> {
                MessageClient.getInstance(null).notifyConversationChanged("2002", 0, false);
                return null;
            });
            KwaiMessageManager.syncAllSessions();
            assertTrue("none unread", waitFor(() -> unread("2002") == 0));
        }
    }

    @Test
    public void membersOfTwoGroupsAreAllStored() throws Exception {
        try (RawLinkClient other = peer(4002)) {
            login(4001);
            // group "1" with user "12345" and group "11" with user "2345": their ids run together alike
            List<GroupMember> members = Arrays.asList(new GroupMember("1", "12345"), new GroupMember("11", "2345"));
            for (GroupMember member : members) {
                member.setNickName("");
                member.setInvitedUserId("");
                member.setStatus(GroupMember.STATUS_ACTIVE);
            }
            GroupBiz.getInstance(null).bulkInsertGroupMembers(members);
            assertEquals(1, GroupBiz.getInstance(null).getMemberList("1").size());
            assertEquals(1, GroupBiz.getInstance(null).getMemberList("11").size());
        }
    }

    @Test
    public void recalledAndDeletedMessagesLeaveTheStore() throws Exception {
        try (RawLinkClient other = peer(3002)) {
            write(other, 3001, 1, "oops");
            write(other, 3001, 2, "bye");
            assertEquals(1, seqOfReply(other));
            assertEquals(2, seqOfReply(other));
            login(3001);
            assertTrue("synced", waitFor(() -> storedTexts("3002").size() == 2));

            // 3002 recalls its first message: the notice (type 11) pushed to the online 3001 takes its place
            Messages.SeqTarget recall = new Messages.SeqTarget();
            recall.target = new Messages.Target2();
            recall.target.targetId = "3001";
            recall.seqId = 1;
            other.send("Message.Recall", MessageNano.toByteArray(recall));
            while (!"Message.Recall".equals(other.read().command)) {
                // the recall notice pushed to 3002 itself comes first
            }
            assertTrue("recall notice stored", waitFor(() -> storedTexts("3002").toString().equals("[1 3002 #11, 2 3002 bye]")));

            // the app's user deletes the second: gone from the store, and the history does not bring it back
            assertTrue(onWorker(() -> MessageClient.getInstance(null).deleteMessage("3002", 0, 2)));
            onWorker(() -> MessageClient.getInstance(null).pullHistoryMessages(0, 2, 10, "3002", 0));
            assertEquals("[1 3002 #11]", storedTexts("3002").toString());
        }
    }

    @Test
    public void aStaleReceiptWithUnreadReadersIsFetchedAgain() throws Exception {
        try (RawLinkClient other = peer(7002)) {
            write(other, 7001, 1, "ask");
            assertEquals(1, seqOfReply(other));
            login(7001);
            assertTrue("synced", waitFor(() -> "ask".equals(lastText("7002"))));
            TextMsg text = new TextMsg(0, "7002", "answer");
            text.setReceiptRequired(true);
            MessageEntity answer = MessageUtils.createOutgoing(text, MessageBiz.getInstance(null).getNewId(), 2);
            MessageBiz.getInstance(null).insertMessage(answer, true);
            assertEquals(0, onWorker(() -> MessageClient.getInstance(null).sendMessage(answer, 0)).getResultCode());

            // a receipt kept from long ago that counts 7002 unread: loading the messages asks the server again
            ReceiptManager.getDefaultInstance().saveReceipt(new MessageReceipt("7002", 0, 2).setUnreadCount(1), false);
            onWorker(() -> ImManagerInternal.getInstance(null).loadMessages(new TargetEntry(conversation("7002")), -1, 10, true, -1));
            assertTrue("fetched", waitFor(() -> MessageBiz.getInstance(null).getReceiptBySeq("7002", 0, 2).getServerTime() > 0));
        }
    }

    @Test
    public void theSessionSyncTellsItsFinishListener() throws Exception {
        try (RawLinkClient other = peer(5002)) {
            boolean[] finished = {false};
            KwaiSignalManager.getInstance().setSyncSessionFinishListener(() -> finished[0] = true);
            login(5001);
            assertTrue("finish told", waitFor(() -> finished[0]));
            KwaiSignalManager.getInstance().setSyncSessionFinishListener(null);
        }
    }

    @Test
    public void aReplaceNoticeWithoutReplacementStillLoads() throws Exception {
        try (RawLinkClient other = peer(6002)) {
            Messages.FeedItem item = new Messages.FeedItem();
            item.cover = new ProtoMessages.AppUser();
            item.cover.uid = 6001;
            item.contentType = 101;
            other.send("Message.Send", MessageNano.toByteArray(item));
            assertEquals(1, seqOfReply(other));
            login(6001);
            assertTrue("synced", waitFor(() -> unread("6002") == 1));
            // its payload names no replacement: the pulled notice is still converted
            assertEquals(1, onWorker(() -> MessageUtils.convertReplaceList(null,
                    MessageClient.getInstance(null).pullHistoryMessages(0, 1, 10, "6002", 0).getMembers())).size());
        }
    }

    @Test
    public void aVideoMessageKeepsItsCoverApartFromItsVideo() {
        MessageEntity record = new MessageEntity(1);
        record.setMsgType(4);
        record.setContentBytes(new byte[0]);
        VideoMessage video = new VideoMessage(record);
        video.handleContent(video.getContentBytes());
        video.addFile(VideoMessage.videoKey, "https://files.test/v.mp4");
        video.addFile(VideoMessage.coverKey, "https://files.test/c.jpg");
        assertEquals("https://files.test/v.mp4 https://files.test/c.jpg", video.getRemotePath() + " " + video.getCoverUrl());
    }
}
