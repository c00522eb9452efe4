/*
 * The chat commands of the IM link server stand-in (LinkServer), as the app's chat engine
 * (com.kwai.imsdk.internal: MessageClient, KwaiMessageManager, MessageSDKClient, PassThroughCallable)
 * sends them, for one-to-one conversations (target type 0, named by the peer's uid), groups (4) and
 * channels (5), named by their ids (members and subscribers: ImGroupCommands). It keeps each
 * conversation's messages (seq 1, 2, ... in order), the receipts of each message and each user's
 * view of each conversation: read seq, cleared seq, deleted seqs, removed, on top, last change.
 * A FeedItem names its sender in attachment (set here) and its one-to-one receiver in cover, or its
 * group or channel in text, as MessageUtils.toProto writes it. "X" below stands for Message.X,
 * Message.Group.X and Message.Channel.X.
 *   Send            FeedItem -> SeqRange{startSeq = client seq, seqId, endSeq = sent time}; pushed to
 *                   the other members as Push.Message, Push.Group.Message, Push.Channel.Message
 *   BatchSend       HandleBatch -> EntryBatch: one SeqRange a message
 *   PullOld         SeqRangeInfo{peer or text, seq, maxSeq, count} -> ItemBatch: the newest count
 *                   messages the caller sees with seq in (seq, maxSeq]
 *   PullNew         PullNewRequest{user or targetId, minSeq, count} -> ItemList: the first count from minSeq
 *   Recall          SeqTarget -> the caller's message becomes a recall notice (content type 11, same
 *                   seq, MediaProto.Composite{the message, the notice}), pushed to all members
 *   Delete          DeleteMessageRequest -> the seqs vanish for the caller only
 *   Receipt         ReadBatch -> the caller has read those seqs; each sender gets Push.DataUpdate
 *                   type 5 (SessionSnapshot{target, Ack})
 *   ReceiptCount    IdList -> AckList{seqId, code = read by, status = not read by}
 *   ReceiptDetail   ReceiptDetailRequest -> SyncPair{read by, not read by}
 *                   (channels: Message.CHANNEL.ReceiptCount and Message.CHANNEL.ReceiptDetail)
 *   Message.Session       Window2{author.timestamp = offset} -> ItemFeed: the caller's one-to-one and
 *                         group conversations changed after the offset (fromSeq max seq, toSeq read
 *                         seq, batchSize unread count, priority, last message) and the new offset
 *   Message.Read          AttachedNotice{type, peer or text, readSeq} -> the caller's read seq; a
 *                         one-to-one peer gets Push.DataUpdate type 4 (SyncRecord)
 *   Message.ReadAll       IntValue{category} -> every conversation of the caller read (all are in 0)
 *   Message.SessionRemove SessionRemoveRequest -> off the caller's list until a new message comes;
 *                         without keepReadOffset its messages are read and cleared as well
 *   Message.SessionClean  SessionCleanRequest -> the caller's history of it cleared
 *   Session.StickyOnTop   FlaggedTarget -> PayloadHolder{its entry, priority 1 on top, 0 not};
 *                         error 85000 when taking off top one that is not on top
 *   Message.PassThrough   Feedback.Payload -> EmptyMessage; the target gets Push.Message.PassThrough
 *   Profile.BatchOnlineTime BatchOnlineTimeRequest -> UserInfoResponse (1 online, 2 offline, last offline time)
 *   Basic.ClientConfigGet VersionInfo -> StatusEnvelope{version}: the server holds no newer config
 * The unread count: the messages of others after the user's read seq that the user still sees.
 */
package stubs.server;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.group.proto.Feedback;
import com.kuaishou.group.proto.ProtoMessages2;
import com.kuaishou.im.proto.message.DeleteMessageRequest;
import com.kuaishou.im.proto.message.PullNewRequest;
import com.kuaishou.im.proto.message.ReceiptDetailRequest;
import com.kuaishou.im.proto.message.SessionCleanRequest;
import com.kuaishou.im.proto.message.SessionRemoveRequest;
import com.kuaishou.im.service.data.update.proto.nano.Payload;
import com.kuaishou.im.service.profile.proto.nano.BatchOnlineTimeRequest;
import com.kuaishou.player.proto.PlayerMessages;
import com.kuaishou.proto.MediaProto;
import com.kuaishou.proto.Messages;
import com.kuaishou.proto.ProtoMessages;
import com.kuaishou.protocol.im.online.nano.ImUserOnline;
import com.kuaishou.sync.protocol.SyncProtocol;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ImChatCommands {
    private static final int RECALLED = 11;
    private static final int[] TYPES = {0, 4, 5};
    private static final String[] SCOPES = {"Message.", "Message.Group.", "Message.Channel."};
    private static final String[] RECEIPT_SCOPES = {"Message.", "Message.Group.", "Message.CHANNEL."};
    private static final String[] PUSHES = {"Push.Message", "Push.Group.Message", "Push.Channel.Message"};

    /** One conversation: two users (id "a:b", a < b), a group or a channel; its messages in seq order. */
    private static final class Chat {
        final int type;
        final String id;
        final List<Messages.FeedItem> items = new ArrayList<>();
        final Map<Long, Set<Long>> readers = new HashMap<>();

        Chat(int type, String id) {
            this.type = type;
            this.id = id;
        }
    }

    /** One user's view of a conversation. */
    private static final class View {
        final Set<Long> deleted = new HashSet<>();
        long readSeq;
        long clearSeq;
        boolean removed;
        int priority;
        long updatedAt;
    }

    private final LinkServer server;
    private final ImGroupCommands groups;
    private final Map<String, Chat> chats = new LinkedHashMap<>();
    private final Map<String, View> views = new HashMap<>();

    private ImChatCommands(LinkServer server, ImGroupCommands groups) {
        this.server = server;
        this.groups = groups;
    }

    public static ImChatCommands register(LinkServer server, ImGroupCommands groups) {
        final ImChatCommands c = new ImChatCommands(server, groups);
        for (int i = 0; i < TYPES.length; i++) {
            final int type = TYPES[i];
            server.setHandler(SCOPES[i] + "Send", (from, body) -> MessageNano.toByteArray(c.send(from, type, Messages.FeedItem.parseFrom(body))));
            server.setHandler(SCOPES[i] + "BatchSend", (from, body) -> c.batchSend(from, type, MessageNano.mergeFrom(new Messages.HandleBatch(), body)));
            server.setHandler(SCOPES[i] + "PullOld", (from, body) -> c.pullOld(from, type, MessageNano.mergeFrom(new Messages.SeqRangeInfo(), body)));
            server.setHandler(SCOPES[i] + "PullNew", (from, body) -> c.pullNew(from, type, MessageNano.mergeFrom(new PullNewRequest(), body)));
            server.setHandler(SCOPES[i] + "Recall", (from, body) -> c.recall(from, type, MessageNano.mergeFrom(new Messages.SeqTarget(), body)));
            server.setHandler(SCOPES[i] + "Delete", (from, body) -> c.delete(from, type, MessageNano.mergeFrom(new DeleteMessageRequest(), body)));
            server.setHandler(SCOPES[i] + "Receipt", (from, body) -> c.receipt(from, type, MessageNano.mergeFrom(new Messages.ReadBatch(), body)));
            server.setHandler(RECEIPT_SCOPES[i] + "ReceiptCount", (from, body) -> c.receiptCount(from, type, MessageNano.mergeFrom(new Messages.IdList(), body)));
            server.setHandler(RECEIPT_SCOPES[i] + "ReceiptDetail", (from, body) -> c.receiptDetail(from, type, MessageNano.mergeFrom(new ReceiptDetailRequest(), body)));
        }
        server.setHandler("Message.Session", (from, body) -> c.sessions(from, MessageNano.mergeFrom(new Messages.Window2(), body)));
        server.setHandler("Message.Read", (from, body) -> c.read(from, MessageNano.mergeFrom(new Messages.AttachedNotice(), body)));
        server.setHandler("Message.ReadAll", (from, body) -> c.readAll(from, MessageNano.mergeFrom(new Messages.IntValue(), body).code));
        server.setHandler("Message.SessionRemove", (from, body) -> c.remove(from, MessageNano.mergeFrom(new SessionRemoveRequest(), body)));
        server.setHandler("Message.SessionClean", (from, body) -> c.clean(from, MessageNano.mergeFrom(new SessionCleanRequest(), body).target));
        server.setHandler("Session.StickyOnTop", (from, body) -> c.stickyOnTop(from, MessageNano.mergeFrom(new Messages.FlaggedTarget(), body)));
        server.setHandler("Message.PassThrough", (from, body) -> c.passThrough(from, MessageNano.mergeFrom(new Feedback.Payload(), body)));
        server.setHandler("Profile.BatchOnlineTime", (from, body) -> c.onlineTimes(MessageNano.mergeFrom(new BatchOnlineTimeRequest(), body)));
        server.setHandler("Basic.ClientConfigGet", (from, body) -> {
            PlayerMessages.StatusEnvelope reply = new PlayerMessages.StatusEnvelope();
            reply.version = MessageNano.mergeFrom(new PlayerMessages.VersionInfo(), body).version;
            return MessageNano.toByteArray(reply);
        });
        return c;
    }

    /** The messages of the one-to-one conversation between two users, in sequence order. */
    public synchronized List<Messages.FeedItem> getConversation(long uid1, long uid2) {
        Chat chat = chats.get("0:" + Math.min(uid1, uid2) + ":" + Math.max(uid1, uid2));
        return chat == null ? Collections.<Messages.FeedItem>emptyList() : new ArrayList<>(chat.items);
    }

    private static ProtoMessages.AppUser user(long uid, int appId) {
        ProtoMessages.AppUser user = new ProtoMessages.AppUser();
        user.uid = uid;
        user.appId = appId;
        return user;
    }

    /** The conversation of a request: with a peer (type 0), or a group or channel the caller is in. */
    private Chat chat(LinkServer.Connection from, int type, long peer, String id) throws LinkServer.LinkError {
        if (type == 0) {
            if (peer <= 0) {
                throw new LinkServer.LinkError(400, "no peer");
            }
            id = Math.min(from.getUid(), peer) + ":" + Math.max(from.getUid(), peer);
        } else if (type == 4 || type == 5) {
            List<Long> members = groups.members(type, id);
            if (members == null || !members.contains(from.getUid())) {
                throw new LinkServer.LinkError(403, "not in " + id);
            }
        } else {
            throw new LinkServer.LinkError(400, "no target type " + type);
        }
        Chat chat = chats.get(type + ":" + id);
        if (chat == null) {
            chat = new Chat(type, id);
            chats.put(type + ":" + id, chat);
        }
        return chat;
    }

    /** The conversation a Target2 names from the caller's side (a one-to-one one by the peer's uid). */
    private Chat chat(LinkServer.Connection from, int type, Messages.Target2 target) throws LinkServer.LinkError {
        String id = target == null ? "" : target.targetId;
        if (type != 0) {
            return chat(from, type, 0, id);
        }
        try {
            return chat(from, 0, Long.parseLong(id), null);
        } catch (NumberFormatException e) {
            throw new LinkServer.LinkError(400, "no peer " + id);
        }
    }

    private List<Long> members(Chat chat) {
        if (chat.type == 0) {
            String[] ids = chat.id.split(":");
            return Arrays.asList(Long.parseLong(ids[0]), Long.parseLong(ids[1]));
        }
        List<Long> members = groups.members(chat.type, chat.id);
        return members == null ? Collections.<Long>emptyList() : members;
    }

    private View view(long uid, Chat chat) {
        String key = uid + "/" + chat.type + ":" + chat.id;
        View view = views.get(key);
        if (view == null) {
            view = new View();
            views.put(key, view);
        }
        return view;
    }

    private static boolean sees(View view, Messages.FeedItem item) {
        return item.seqId > view.clearSeq && !view.deleted.contains(item.seqId);
    }

    private static int unread(long uid, Chat chat, View view) {
        int unread = 0;
        for (Messages.FeedItem item : chat.items) {
            if (item.seqId > view.readSeq && item.attachment.uid != uid && sees(view, item)) {
                unread++;
            }
        }
        return unread;
    }

    private void touch(Chat chat) {
        long now = server.tick();
        for (long uid : members(chat)) {
            view(uid, chat).updatedAt = now;
        }
    }

    private void pushToMembers(Chat chat, LinkServer.Connection from, Messages.FeedItem item, boolean toSender) {
        byte[] body = MessageNano.toByteArray(item);
        for (long uid : members(chat)) {
            if (toSender || uid != from.getUid()) {
                server.push(uid, from.getSubBiz(), PUSHES[Arrays.binarySearch(TYPES, chat.type)], body);
            }
        }
    }

    private static byte[] dataUpdate(int type, MessageNano content) {
        Payload payload = new Payload();
        payload.type = type;
        payload.content = MessageNano.toByteArray(content);
        return MessageNano.toByteArray(payload);
    }

    private synchronized Messages.SeqRange send(LinkServer.Connection from, int type, Messages.FeedItem item)
            throws LinkServer.LinkError {
        Chat chat = type == 0 ? chat(from, 0, item.cover == null ? 0 : item.cover.uid, null) : chat(from, type, 0, item.text);
        item.attachment = user(from.getUid(), from.getAppId());
        item.expireAt = System.currentTimeMillis();
        item.seqId = chat.items.size() + 1;
        chat.items.add(item);
        touch(chat);
        for (long uid : members(chat)) {
            view(uid, chat).removed = false;
        }
        view(from.getUid(), chat).readSeq = item.seqId;
        pushToMembers(chat, from, item, false);
        Messages.SeqRange reply = new Messages.SeqRange();
        reply.seqId = item.seqId;
        reply.startSeq = item.updatedAt;
        reply.endSeq = item.expireAt;
        return reply;
    }

    private byte[] batchSend(LinkServer.Connection from, int type, Messages.HandleBatch request)
            throws LinkServer.LinkError {
        Messages.EntryBatch reply = new Messages.EntryBatch();
        reply.entries = new Messages.SeqRange[request.handles.length];
        for (int i = 0; i < request.handles.length; i++) {
            reply.entries[i] = send(from, type, request.handles[i]);
        }
        return MessageNano.toByteArray(reply);
    }

    private synchronized byte[] pullOld(LinkServer.Connection from, int type, Messages.SeqRangeInfo request)
            throws LinkServer.LinkError {
        Chat chat = chat(from, type, request.attachment == null ? 0 : request.attachment.uid, request.text);
        View view = view(from.getUid(), chat);
        List<Messages.FeedItem> found = new ArrayList<>();
        for (Messages.FeedItem item : chat.items) {
            if (item.seqId > request.seq && item.seqId <= request.maxSeq && sees(view, item)) {
                found.add(item);
            }
        }
        Messages.ItemBatch reply = new Messages.ItemBatch();
        reply.items = found.subList(Math.max(0, found.size() - request.count), found.size())
                .toArray(new Messages.FeedItem[0]);
        return MessageNano.toByteArray(reply);
    }

    private synchronized byte[] pullNew(LinkServer.Connection from, int type, PullNewRequest request)
            throws LinkServer.LinkError {
        Chat chat = chat(from, type, request.user == null ? 0 : request.user.uid, request.targetId);
        View view = view(from.getUid(), chat);
        List<Messages.FeedItem> found = new ArrayList<>();
        for (Messages.FeedItem item : chat.items) {
            if (item.seqId >= request.minSeq && found.size() < request.count && sees(view, item)) {
                found.add(item);
            }
        }
        Messages.ItemList reply = new Messages.ItemList();
        reply.items = found.toArray(new Messages.FeedItem[0]);
        return MessageNano.toByteArray(reply);
    }

    private Messages.FeedItem message(Chat chat, long seq) throws LinkServer.LinkError {
        if (seq < 1 || seq > chat.items.size()) {
            throw new LinkServer.LinkError(404, "no message " + seq);
        }
        return chat.items.get((int) seq - 1);
    }

    private synchronized byte[] recall(LinkServer.Connection from, int type, Messages.SeqTarget request)
            throws LinkServer.LinkError {
        Chat chat = chat(from, type, request.target);
        Messages.FeedItem original = message(chat, request.seqId);
        if (original.attachment.uid != from.getUid()) {
            throw new LinkServer.LinkError(403, "only the sender recalls a message");
        }
        if (original.contentType == RECALLED) {
            throw new LinkServer.LinkError(400, "already recalled");
        }
        ProtoMessages2.Target2 span = new ProtoMessages2.Target2();
        span.targetId = String.valueOf(from.getUid());
        span.length = span.targetId.length();
        ProtoMessages2.Payload notice = new ProtoMessages2.Payload();
        notice.text = span.targetId + " recalled a message";
        notice.targets = new ProtoMessages2.Target2[] {span};
        MediaProto.Composite content = new MediaProto.Composite();
        content.primary = original;
        content.secondary = notice;
        Messages.FeedItem recalled = new Messages.FeedItem();
        recalled.seqId = original.seqId;
        recalled.updatedAt = original.updatedAt;
        recalled.expireAt = original.expireAt;
        recalled.attachment = original.attachment;
        recalled.cover = original.cover;
        recalled.text = original.text;
        recalled.contentType = RECALLED;
        recalled.content = MessageNano.toByteArray(content);
        chat.items.set((int) original.seqId - 1, recalled);
        touch(chat);
        pushToMembers(chat, from, recalled, true);
        return null;
    }

    private synchronized byte[] delete(LinkServer.Connection from, int type, DeleteMessageRequest request)
            throws LinkServer.LinkError {
        Chat chat = chat(from, type, request.targetUid, request.targetId);
        View view = view(from.getUid(), chat);
        for (long seq : request.seqIds) {
            view.deleted.add(seq);
        }
        view.updatedAt = server.tick();
        return null;
    }

    private Messages.Ack ack(Chat chat, long seq) throws LinkServer.LinkError {
        long sender = message(chat, seq).attachment.uid;
        Set<Long> readers = chat.readers.get(seq);
        int others = 0;
        for (long uid : members(chat)) {
            others += uid == sender ? 0 : 1;
        }
        Messages.Ack ack = new Messages.Ack();
        ack.seqId = seq;
        ack.code = readers == null ? 0 : readers.size();
        ack.status = Math.max(0, others - ack.code);
        ack.updatedAt = System.currentTimeMillis();
        return ack;
    }

    private synchronized byte[] receipt(LinkServer.Connection from, int type, Messages.ReadBatch request)
            throws LinkServer.LinkError {
        Chat chat = chat(from, type, request.target);
        View view = view(from.getUid(), chat);
        for (Messages.ReadMarker marker : request.markers) {
            Messages.FeedItem item = message(chat, marker.readSeq);
            long sender = item.attachment.uid;
            if (sender == from.getUid() || !sees(view, item)) {
                continue;
            }
            Set<Long> readers = chat.readers.get(item.seqId);
            if (readers == null) {
                readers = new HashSet<>();
                chat.readers.put(item.seqId, readers);
            }
            if (readers.add(from.getUid())) {
                SyncProtocol.SessionSnapshot snapshot = new SyncProtocol.SessionSnapshot();
                snapshot.target = new Messages.Target2();
                snapshot.target.targetType = type;
                snapshot.target.targetId = type == 0 ? String.valueOf(from.getUid()) : chat.id;
                snapshot.group = ack(chat, item.seqId);
                server.push(sender, from.getSubBiz(), "Push.DataUpdate", dataUpdate(5, snapshot));
            }
        }
        return null;
    }

    private synchronized byte[] receiptCount(LinkServer.Connection from, int type, Messages.IdList request)
            throws LinkServer.LinkError {
        Chat chat = chat(from, type, request.target);
        Messages.AckList reply = new Messages.AckList();
        reply.acks = new Messages.Ack[request.ids.length];
        for (int i = 0; i < request.ids.length; i++) {
            reply.acks[i] = ack(chat, request.ids[i]);
        }
        return MessageNano.toByteArray(reply);
    }

    private synchronized byte[] receiptDetail(LinkServer.Connection from, int type, ReceiptDetailRequest request)
            throws LinkServer.LinkError {
        Chat chat = chat(from, type, request.target);
        long sender = message(chat, request.seqId).attachment.uid;
        Set<Long> readers = chat.readers.get(request.seqId);
        List<ProtoMessages.AppUser> read = new ArrayList<>();
        List<ProtoMessages.AppUser> unread = new ArrayList<>();
        for (long uid : members(chat)) {
            if (uid != sender) {
                (readers != null && readers.contains(uid) ? read : unread).add(user(uid, from.getAppId()));
            }
        }
        Messages.SyncPair reply = new Messages.SyncPair();
        reply.primary = read.toArray(new ProtoMessages.AppUser[0]);
        reply.secondary = unread.toArray(new ProtoMessages.AppUser[0]);
        return MessageNano.toByteArray(reply);
    }

    private Messages.FeedEntry entry(LinkServer.Connection from, Chat chat, View view) {
        Messages.FeedEntry entry = new Messages.FeedEntry();
        entry.type = chat.type;
        if (chat.type == 0) {
            List<Long> pair = members(chat);
            entry.attachment = user(pair.get(0) == from.getUid() ? pair.get(1) : pair.get(0), from.getAppId());
        } else {
            entry.text = chat.id;
        }
        entry.fromSeq = chat.items.size();
        entry.toSeq = view.readSeq;
        entry.batchSize = unread(from.getUid(), chat, view);
        entry.priority = view.priority;
        entry.updatedAt = view.updatedAt;
        for (int i = chat.items.size() - 1; i >= 0; i--) {
            if (sees(view, chat.items.get(i))) {
                entry.items = new Messages.FeedItem[] {chat.items.get(i)};
                entry.updatedAt = chat.items.get(i).expireAt;
                break;
            }
        }
        return entry;
    }

    /** The caller's one-to-one and group conversations. */
    private List<Chat> chatsOf(long uid) {
        List<Chat> found = new ArrayList<>();
        for (Chat chat : chats.values()) {
            if (chat.type != 5 && members(chat).contains(uid)) {
                found.add(chat);
            }
        }
        return found;
    }

    private synchronized byte[] sessions(LinkServer.Connection from, Messages.Window2 request) {
        long offset = request.author == null ? 0 : request.author.timestamp;
        List<Messages.FeedEntry> entries = new ArrayList<>();
        long latest = offset;
        for (Chat chat : chatsOf(from.getUid())) {
            View view = view(from.getUid(), chat);
            if (!view.removed && view.updatedAt > offset) {
                entries.add(entry(from, chat, view));
                latest = Math.max(latest, view.updatedAt);
            }
        }
        Messages.ItemFeed reply = new Messages.ItemFeed();
        reply.items = entries.toArray(new Messages.FeedEntry[0]);
        reply.author = new ProtoMessages.TimeValue();
        reply.author.timestamp = latest;
        return MessageNano.toByteArray(reply);
    }

    private synchronized byte[] read(LinkServer.Connection from, Messages.AttachedNotice request)
            throws LinkServer.LinkError {
        Chat chat = chat(from, request.type, request.attachment == null ? 0 : request.attachment.uid, request.text);
        View view = view(from.getUid(), chat);
        view.readSeq = Math.max(view.readSeq, Math.min(request.readSeq, chat.items.size()));
        view.updatedAt = server.tick();
        if (chat.type == 0) {
            SyncProtocol.SyncRecord record = new SyncProtocol.SyncRecord();
            record.sessionId = String.valueOf(from.getUid());
            record.readSeq = view.readSeq;
            server.push(request.attachment.uid, from.getSubBiz(), "Push.DataUpdate", dataUpdate(4, record));
        }
        return null;
    }

    private synchronized byte[] readAll(LinkServer.Connection from, int category) {
        if (category == 0) {
            long now = server.tick();
            for (Chat chat : chatsOf(from.getUid())) {
                View view = view(from.getUid(), chat);
                view.readSeq = chat.items.size();
                view.updatedAt = now;
            }
        }
        return null;
    }

    private synchronized byte[] remove(LinkServer.Connection from, SessionRemoveRequest request)
            throws LinkServer.LinkError {
        Chat chat = chat(from, request.targetType, request.targetUid, request.targetId);
        View view = view(from.getUid(), chat);
        view.removed = true;
        if (!request.keepReadOffset) {
            view.readSeq = chat.items.size();
            view.clearSeq = chat.items.size();
        }
        view.updatedAt = server.tick();
        return null;
    }

    private synchronized byte[] clean(LinkServer.Connection from, Messages.Target2 target) throws LinkServer.LinkError {
        Chat chat = chat(from, target == null ? -1 : target.targetType, target);
        View view = view(from.getUid(), chat);
        view.clearSeq = chat.items.size();
        view.readSeq = chat.items.size();
        view.updatedAt = server.tick();
        return null;
    }

    private synchronized byte[] stickyOnTop(LinkServer.Connection from, Messages.FlaggedTarget request)
            throws LinkServer.LinkError {
        Chat chat = chat(from, request.target == null ? -1 : request.target.targetType, request.target);
        View view = view(from.getUid(), chat);
        if (!request.flag && view.priority == 0) {
            throw new LinkServer.LinkError(85000, "not on top");
        }
        view.priority = request.flag ? 1 : 0;
        view.updatedAt = server.tick();
        Messages.PayloadHolder reply = new Messages.PayloadHolder();
        reply.payload = entry(from, chat, view);
        return MessageNano.toByteArray(reply);
    }

    private byte[] passThrough(LinkServer.Connection from, Feedback.Payload request) throws LinkServer.LinkError {
        long target;
        try {
            target = Long.parseLong(request.attributes == null ? "" : request.attributes.targetId);
        } catch (NumberFormatException e) {
            throw new LinkServer.LinkError(400, "no target user");
        }
        Feedback.Envelope envelope = new Feedback.Envelope();
        envelope.attributes = new Messages.Target2();
        envelope.attributes.targetId = String.valueOf(from.getUid());
        envelope.header = user(from.getUid(), from.getAppId());
        envelope.content = request.content;
        envelope.contentType = request.contentType;
        server.push(target, from.getSubBiz(), "Push.Message.PassThrough", MessageNano.toByteArray(envelope));
        return MessageNano.toByteArray(new Feedback.EmptyMessage());
    }

    private byte[] onlineTimes(BatchOnlineTimeRequest request) {
        ImUserOnline.UserInfoResponse reply = new ImUserOnline.UserInfoResponse();
        reply.userInfos = new ImUserOnline.UserInfo2[request.users.length];
        for (int i = 0; i < request.users.length; i++) {
            ImUserOnline.UserInfo2 info = new ImUserOnline.UserInfo2();
            info.user = request.users[i];
            info.status = server.isOnline(info.user.uid) ? 1 : 2;
            info.lastOfflineTime = server.getLastOffline(info.user.uid);
            reply.userInfos[i] = info;
        }
        return MessageNano.toByteArray(reply);
    }
}
