/*
 * The chat commands of the IM link server stand-in (LinkServer), as the app's chat engine
 * (com.kwai.imsdk.internal: MessageClient, KwaiMessageManager, MessageSDKClient) sends them,
 * over the one-to-one conversations LinkServer keeps from Message.Send:
 *   Message.Session       Window2{author.timestamp = offset} -> ItemFeed of the conversations changed
 *                         after the offset (peer, max seq, unread count, last message)
 *   Message.PullOld       SeqRangeInfo{attachment = peer, seq, maxSeq, count} -> ItemBatch, the newest
 *                         `count` messages with seq in (seq, maxSeq]
 *   Basic.ClientConfigGet VersionInfo -> StatusEnvelope{version}: the server holds no newer config
 */
package stubs.server;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.player.proto.PlayerMessages;
import com.kuaishou.proto.Messages;
import com.kuaishou.proto.ProtoMessages;

import java.util.ArrayList;
import java.util.List;

public final class ImChatCommands {
    private final LinkServer server;

    private ImChatCommands(LinkServer server) {
        this.server = server;
    }

    public static void register(LinkServer server) {
        final ImChatCommands chat = new ImChatCommands(server);
        server.setHandler("Message.Session", (from, body) -> chat.sessions(from, MessageNano.mergeFrom(new Messages.Window2(), body)));
        server.setHandler("Message.PullOld", (from, body) -> chat.pullOld(from, MessageNano.mergeFrom(new Messages.SeqRangeInfo(), body)));
        server.setHandler("Basic.ClientConfigGet", (from, body) -> {
            PlayerMessages.StatusEnvelope reply = new PlayerMessages.StatusEnvelope();
            reply.version = MessageNano.mergeFrom(new PlayerMessages.VersionInfo(), body).version;
            return MessageNano.toByteArray(reply);
        });
    }

    private byte[] sessions(LinkServer.Connection from, Messages.Window2 request) {
        long uid = from.getUid();
        long offset = request.author == null ? 0 : request.author.timestamp;
        List<Messages.FeedEntry> entries = new ArrayList<>();
        long latest = offset;
        for (long peer : server.getPeers(uid)) {
            List<Messages.FeedItem> list = server.getConversation(uid, peer);
            Messages.FeedItem last = list.get(list.size() - 1);
            if (last.expireAt <= offset) {
                continue;
            }
            Messages.FeedEntry entry = new Messages.FeedEntry();
            entry.type = 0;
            entry.attachment = new ProtoMessages.AppUser();
            entry.attachment.uid = peer;
            entry.attachment.appId = from.getAppId();
            entry.fromSeq = last.seqId;
            int unread = 0;
            for (Messages.FeedItem item : list) {
                if (item.attachment != null && item.attachment.uid != uid) {
                    unread++;
                }
            }
            entry.batchSize = unread;
            entry.updatedAt = last.expireAt;
            entry.items = new Messages.FeedItem[] {last};
            entries.add(entry);
            latest = Math.max(latest, last.expireAt);
        }
        Messages.ItemFeed reply = new Messages.ItemFeed();
        reply.items = entries.toArray(new Messages.FeedEntry[0]);
        reply.author = new ProtoMessages.TimeValue();
        reply.author.timestamp = latest;
        return MessageNano.toByteArray(reply);
    }

    private byte[] pullOld(LinkServer.Connection from, Messages.SeqRangeInfo request) throws LinkServer.LinkError {
        if (request.attachment == null) {
            throw new LinkServer.LinkError(400, "no peer");
        }
        List<Messages.FeedItem> found = new ArrayList<>();
        for (Messages.FeedItem item : server.getConversation(from.getUid(), request.attachment.uid)) {
            if (item.seqId > request.seq && item.seqId <= request.maxSeq) {
                found.add(item);
            }
        }
        Messages.ItemBatch reply = new Messages.ItemBatch();
        reply.items = found.subList(Math.max(0, found.size() - request.count), found.size())
                .toArray(new Messages.FeedItem[0]);
        return MessageNano.toByteArray(reply);
    }
}
