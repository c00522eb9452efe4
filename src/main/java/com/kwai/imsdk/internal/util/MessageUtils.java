/*
 * Converts IM messages between the SDK's BaseMessage, the stored MessageEntity and the protobuf
 * FeedItem, and attaches read-receipt state to lists of messages. A BaseMessage goes through
 * toData or toOutboundData into an entity, then through toProto into a FeedItem, while getService
 * turns entities back into messages. The receipt methods first keep only messages that require
 * receipts and take the conversation from the first of them. They then collect sequence numbers
 * through ReceiptManager-backed filters and mappers, look the receipts up, and set them on the
 * matching messages. All members are static.
 */
package com.kwai.imsdk.internal.util;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.kuaishou.group.proto.ProtoMessages2;
import com.kuaishou.proto.MediaProto;
import com.kuaishou.proto.Messages;
import com.kuaishou.proto.ProtoMessages;
import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.chat.components.utils.NetworkUtils;
import com.kwai.chat.sdk.client.MessageSDKException;
import com.kwai.chat.sdk.signal.KwaiSignalManager;
import com.kwai.imsdk.internal.MessageConverter;
import com.kwai.imsdk.internal.MessageFactory;
import com.kwai.imsdk.internal.client.MessageClient;
import com.kwai.imsdk.internal.conversation.Conversation;
import com.kwai.imsdk.internal.conversation.MessageEntity;
import com.kwai.imsdk.internal.conversation.ReminderItem;
import com.kwai.imsdk.internal.data.MessageReceipt;
import com.kwai.imsdk.internal.data.MultiFormatNotice;
import com.kwai.imsdk.internal.group.MessageBiz;
import com.kwai.imsdk.internal.constants.ImConstants;
import com.kwai.imsdk.internal.message.ReceiptManager;
import com.kwai.imsdk.internal.request.RecordListRequest;
import com.kwai.imsdk.msg.BaseMessage;

import io.reactivex.functions.Predicate;
import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class MessageUtils {

    private static final boolean DEBUG = false;

    /**
     * Accepts a message only when it is non-null and ImConstants.isCodeInRange is false for its
     * type; the null check comes first, so getMsgType is never called on null.
     */
    public static Predicate<BaseMessage> messageFilter = new Predicate<BaseMessage>() {
        @Override
        public boolean test(BaseMessage message) {
            return message != null && !ImConstants.isCodeInRange(message.getMsgType());
        }
    };

    /**
     * Reads the converter through the holder class, so the MessageFactory is built on the first
     * call, and JVM class initialization creates it once even across threads.
     */
    private static MessageConverter getService() {
        return ServiceHolder.service;
    }

    /**
     * Returns true only for a message that requires a receipt and belongs to the given
     * conversation; TextUtils.equals treats two null targets as equal. A receipt-required message
     * from another conversation logs an error and yields false.
     */
    public static boolean shouldFetchReceipt(String target, int targetType, BaseMessage message) {
        if (message.receiptRequired()) {
            if (TextUtils.equals(message.getTarget(), target) && message.getTargetType() == targetType) {
                return true;
            } else {
                MyLog.e("should NOT fetch msgs' receiptRequired in different conversation.");
            }
        }
        return false;
    }

    /**
     * Builds a notice from the payload text plus one FormatSpan per Target2, carrying rank, length
     * and targetId in that order; a null targets array gives an empty span list rather than null.
     */
    public static MultiFormatNotice fromProtoSession(ProtoMessages2.Payload payload) {
        List<MultiFormatNotice.FormatSpan> targets = new ArrayList<>();
        if (payload.targets != null) {
            for (ProtoMessages2.Target2 t : payload.targets) {
                targets.add(new MultiFormatNotice.FormatSpan(t.rank, t.length, t.targetId));
            }
        }
        return new MultiFormatNotice(payload.text, targets);
    }

    //<editor-fold desc="Conversations & MessageEntity & Message">
    /// Convert between different entities

    private static final class ServiceHolder {
        static final MessageConverter service = new MessageFactory();
    }

    /**
     * Keys a conversation by its last message, in the same sender_clientSeq form as keyOfData and
     * keyOfMessage, so a conversation can be matched to the entity or message that is its latest.
     * No conversation or no last message gives an empty string.
     */
    private static String keyOfEntity(Conversation data) {
        String key = "";
        if (data != null && data.getLastMessage() != null) {
            Conversation.Message2 msg = data.getLastMessage();
            String sender = msg.sender;
            long clientSeq = msg.clientSeq;
            long seq = msg.seq;
            key = makeKey(sender, clientSeq);
        }
        return key;
    }

    /**
     * For sender "42" and clientSeq 7 the key is "42_7"; a null entity gives an empty string.
     */
    public static String keyOfData(MessageEntity data) {
        String key = "";
        if (data != null) {
            String sender = data.getSender();
            long clientSeq = data.getClientSeq();
            long seq = data.getSeq();
            key = makeKey(sender, clientSeq);
        }
        return key;
    }

    /**
     * Same key as keyOfData, so a message and the entity toData builds from it map to the same
     * string.
     */
    public static String keyOfMessage(BaseMessage message) {
        String key = "";
        if (message != null) {
            String sender = message.getSender();
            long clientSeq = message.getClientSeq();
            long seq = message.getSeq();
            key = makeKey(sender, clientSeq);
        }
        return key;
    }

    /**
     * Plain concatenation, so a null sender yields "null_" followed by the number, and keys are
     * unique only as far as sender and clientSeq pairs are.
     */
    private static String makeKey(String sender, long clientSeq) {
        return sender + "_" + clientSeq;
    }

    /**
     * Copies each persisted field from the message into a new entity with the same local id.
     * Boolean flags become 1 or 0, and createSession stores 1 when the message is marked not to
     * create a session. Unlike toOutboundData, the outbound status is not copied.
     */
    public static MessageEntity toData(BaseMessage message) {
        MessageEntity data = new MessageEntity(message.getLocalMsgId());

        data.setSender(message.getSender());
        data.setSeq(message.getSeq());
        data.setClientSeq(message.getClientSeq());
        data.setMsgType(message.getMsgType());
        data.setReadStatus(message.getReadStatus());
        data.setText(message.getText());
        data.setUnknownTips(message.getUnknownTip());

        data.setContentBytes(message.getContentBytes());

        data.setTargetType(message.getTargetType());
        data.setTarget(message.getTarget());

        data.setSentTime(message.getSentTime());
        data.setLocalSortSeq(message.getLocalSortSeq());
        data.setReminders(message.getReminder());
        data.setExtra(message.getExtra());

        data.setReceipt(message.receiptRequired() ? 1 : 0);
        data.setCreateSession(message.isNotCreateSession() ? 1 : 0);
        return data;
    }

    /**
     * Same copy as toData, but the outbound status is carried over too.
     */
    public static MessageEntity toOutboundData(BaseMessage message) {
        MessageEntity data = new MessageEntity(message.getLocalMsgId());

        data.setSender(message.getSender());
        data.setSeq(message.getSeq());
        data.setClientSeq(message.getClientSeq());
        data.setMsgType(message.getMsgType());
        data.setReadStatus(message.getReadStatus());
        data.setOutboundStatus(message.getOutboundStatus());
        data.setText(message.getText());
        data.setUnknownTips(message.getUnknownTip());

        data.setContentBytes(message.getContentBytes());

        data.setTargetType(message.getTargetType());
        data.setTarget(message.getTarget());

        data.setSentTime(message.getSentTime());
        data.setLocalSortSeq(message.getLocalSortSeq());
        data.setReminders(message.getReminder());
        data.setExtra(message.getExtra());

        data.setReceipt(message.receiptRequired() ? 1 : 0);
        data.setCreateSession(message.isNotCreateSession() ? 1 : 0);
        return data;
    }

    /**
     * Builds an entity for a message the current user is sending. The sender is the logged-in user
     * id, clientSeq reuses the given id, and seq also becomes the local sort seq. The send time is
     * now, read status and unread impact start at 0, and outbound status is 2, a status that
     * fetchReceiptStatus filters out.
     */
    public static MessageEntity createOutgoing(BaseMessage message, long id, long seq) {
        MessageEntity data = new MessageEntity(id);
        data.setSender(KwaiSignalManager.getInstance().getClientUserInfo().getUserId());
        data.setSeq(seq);
        data.setClientSeq(data.getId());
        data.setMsgType(message.getMsgType());
        data.setReadStatus(0);
        data.setOutboundStatus(2);
        data.setImpactUnread(0);
        data.setText(message.getText());
        data.setUnknownTips(message.getUnknownTip());

        data.setContentBytes(message.getContentBytes());

        data.setTargetType(message.getTargetType());
        data.setTarget(message.getTarget());

        data.setSentTime(System.currentTimeMillis());
        data.setLocalSortSeq(seq);
        data.setReminders(message.getReminder());
        data.setExtra(message.getExtra());

        data.setReceipt(message.receiptRequired() ? 1 : 0);
        data.setCreateSession(message.isNotCreateSession() ? 1 : 0);

        return data;
    }

    /**
     * Maps an entity onto FeedItem fields: clientSeq to updatedAt, msgType to contentType, the
     * sender parsed as a long uid to attachment, reminders to meta, text to title, the receipt
     * flag to deleted, and createSession == 1 to hidden. The sender, and the target for targetType
     * 0, must be decimal long strings, or Long.parseLong throws NumberFormatException.
     */
    public static Messages.FeedItem toProto(MessageEntity data, int targetType) {
        Messages.FeedItem feed = new Messages.FeedItem();
        feed.updatedAt = data.getClientSeq();

        feed.contentType = data.getMsgType();
        // targetType 0 stores the target as an AppUser uid in cover, while 4 and 5 store the
        // target string in text; any other type leaves both unset.
        switch (targetType) {
            case 0: {
                ProtoMessages.AppUser single = new ProtoMessages.AppUser();
                single.appId = KwaiSignalManager.getInstance().getClientAppInfo().getAppId();
                single.uid = Long.parseLong(data.getTarget());
                feed.cover = single;
                break;
            }

            case 4:
                // fall-through
            case 5: {
                feed.text = data.getTarget();
                break;
            }

            default:
                break;
        }

        ProtoMessages.AppUser attachment = new ProtoMessages.AppUser();
        attachment.appId = KwaiSignalManager.getInstance().getClientAppInfo().getAppId();
        attachment.uid = Long.parseLong(data.getSender());
        feed.attachment = attachment;
        // Builds one Meta per reminder item at the same index; a null item leaves a default Meta
        // in its slot so the positions still line up.
        if (data.getReminder() != null && data.getReminder().items != null) {
            Messages.MetaList meta = new Messages.MetaList();
            meta.label = "";
            meta.metas = new Messages.Meta[data.getReminder().items.size()];
            for (int j = 0; j < meta.metas.length; ++j) {
                Messages.Meta m = new Messages.Meta();
                ReminderItem item = data.getReminder().items.get(j);
                if (item != null) {
                    m.kind = item.mType;
                    // The target id becomes a number only when it is non-empty and all digits:
                    // "123" gives 123, while "" or "u1" gives 0.
                    m.timestamp = !TextUtils.isEmpty(item.mTargetId) && TextUtils.isDigitsOnly(item.mTargetId) ? Long.valueOf(item.mTargetId) : 0L;
                    m.level = item.startIndex;
                    m.length = item.mLength;
                }
                meta.metas[j] = m;
            }

            feed.meta = meta;
        }

        if (!TextUtils.isEmpty(data.getText())) {
            feed.title = data.getText();
        }
        // Content and extra are copied into new arrays, so later writes into the arrays the entity
        // returned do not alter the FeedItem.
        if (data.getContentBytes() != null) {
            byte[] content = new byte[data.getContentBytes().length];
            System.arraycopy(data.getContentBytes(), 0, content, 0, data.getContentBytes().length);
            feed.content = content;
        }
        if (data.getExtra() != null) {
            byte[] extra = new byte[data.getExtra().length];
            System.arraycopy(data.getExtra(), 0, extra, 0, data.getExtra().length);
            feed.extra = extra;
        }

        feed.deleted = data.receiptRequired();
        feed.hidden = data.getCreateSession() == 1;
        return feed;
    }

    /**
     * Shortcut for toData followed by toProto, with targetType taken from the message itself.
     */
    public static Messages.FeedItem messageToProto(@NonNull BaseMessage message) {
        return toProto(toData(message), message.getTargetType());
    }

    /**
     * Converts each stored entity to a message and returns them all in input order. A message
     * whose type passes ImConstants.isCode101 carries a MediaProto.Container. The container's
     * target becomes a replacement entity, which is saved with a fixed local sort seq, and the
     * carrying message is then deleted by its clientSeq. Parse and SDK errors are only logged, and
     * the carrying message is added to the result either way.
     */
    public static List<BaseMessage> convertReplaceList(String subBiz, List<MessageEntity> items) {
        List<BaseMessage> ret = new ArrayList<>();
        if (items != null) {
            for (MessageEntity item : items) {
                BaseMessage message = getService().toMessage(item);
                if (ImConstants.isCode101(message.getMsgType())) {
                    try {
                        MediaProto.Container extendData = MediaProto.Container.parseFrom(message.getContentBytes());
                        MessageEntity messageDataObj = com.kwai.imsdk.internal.message.MessageUtils.convertToMessage(subBiz, extendData.target, message.getTarget(), message.getTargetType());
                        if (messageDataObj != null) {
                            messageDataObj.setLocalSortSeq(-2147389650L);
                            MessageClient.getInstance(subBiz).updateMessage(messageDataObj);
                            MessageClient.getInstance(subBiz).deleteMessageBySeq(message.getTarget(), message.getTargetType(), message.getClientSeq(), false);
                            MyLog.d("MessageUtils", "use replace msg " + message.getSeq() + " to replace msg" + messageDataObj.getSeq());
                        } else {
                            MyLog.e("MessageUtils", "messageDataObj in ReplaceMsg is null.");
                        }
                    } catch (InvalidProtocolBufferNanoException e) {
                        MyLog.e(e);
                    } catch (MessageSDKException e) {
                        MyLog.e(e);
                    }
                }
                ret.add(message);
            }
        }
        return ret;
    }

    /**
     * Performs the replacement step of convertReplaceList for a single message, with the same
     * constant sort seq, the same update-then-delete order and the same logged failures.
     */
    private static void replaceMessage(String subBiz, BaseMessage message) {
        try {
            MediaProto.Container extendData = MediaProto.Container.parseFrom(message.getContentBytes());
            MessageEntity messageDataObj = com.kwai.imsdk.internal.message.MessageUtils.convertToMessage(subBiz, extendData.target, message.getTarget(), message.getTargetType());
            if (messageDataObj != null) {
                messageDataObj.setLocalSortSeq(-2147389650L);
                MessageClient.getInstance(subBiz).updateMessage(messageDataObj);
                MessageClient.getInstance(subBiz).deleteMessageBySeq(message.getTarget(), message.getTargetType(), message.getClientSeq(), false);
                MyLog.d("MessageUtils", "use replace msg " + message.getSeq() + " to replace msg" + messageDataObj.getSeq());
            } else {
                MyLog.e("MessageUtils", "messageDataObj in ReplaceMsg is null.");
            }
        } catch (InvalidProtocolBufferNanoException e) {
            MyLog.e(e);
        } catch (MessageSDKException e) {
            MyLog.e(e);
        }
    }


    //</editor-fold>

    //********************************************** Receipt **********************************************

    public static void fetchReceiptStatus(List<BaseMessage> messages) {

        // Keeps messages that carry a receipt flag, whose type is outside isCodeInRange and whose
        // outbound status is not 2; blockingGet runs the whole chain on the calling thread before
        // returning.
        List<BaseMessage> list = Observable.fromIterable(messages)
                .filter(new Predicate<BaseMessage>() {
                    @Override
                    public boolean test(BaseMessage message) throws Exception {
                        return !ImConstants.isCodeInRange(message.getMsgType()) &&
                                message.getOutboundStatus() != 2 &&
                                message.receiptRequired();
                    }
                })
                .toList()
                .blockingGet();

        // The first kept message supplies the target and type used for every seq, so the list is
        // expected to hold one conversation's messages.
        if (!CollectionUtils2.isEmpty(list)) {
            String target = list.get(0).getTarget();
            int targetType = list.get(0).getTargetType();
            ReceiptManager receiptManager = ReceiptManager.getDefaultInstance();

            List<MessageReceipt> fetchedReceipts = new ArrayList<>();
            // Without a login or a network connection nothing is fetched and fetchedReceipts stays
            // empty, so no statuses are changed below.
            if (!KwaiSignalManager.getInstance().getClientUserInfo().isLogin()) {
                MyLog.e("KwaiMessageReceiptManager", "not login when fetchReceiptMessagesStatus.");
            } else if (!NetworkUtils.hasNetwork(KwaiSignalManager.getInstance().getApplication())) {
                MyLog.e("KwaiMessageReceiptManager", "no network when fetchReceiptMessagesStatus.");
            } else {
                // The filter is handed fetchedReceipts as well as the manager. Only messages it
                // passes have their seq, as mapped by ReceiptSeqMapper, sent to getReceiptCounts,
                // and the saved results are appended to fetchedReceipts.
                List<Long> seqList = Observable.fromIterable(list)
                        .filter(new com.kwai.imsdk.internal.message.ReceiptFetchFilter(receiptManager, target, targetType, fetchedReceipts))
                        .map(new com.kwai.imsdk.internal.message.ReceiptSeqMapper(receiptManager))
                        .toList()
                        .blockingGet();
                if (!CollectionUtils2.isEmpty(seqList)) {
                    fetchedReceipts.addAll(receiptManager.saveFetchedReceipts(MessageClient.getInstance(receiptManager.mSubBiz).getReceiptCounts(target, targetType, seqList), target, targetType));
                }
                new StringBuilder("fetchReceipt").append(fetchedReceipts.toString());
            }

            // Indexes receipts by seq id, with a later duplicate replacing an earlier one. Each
            // kept message's status is then set from the map, so a message with no receipt in it
            // gets null.
            if (!CollectionUtils2.isEmpty(fetchedReceipts)) {
                Map<Long, MessageReceipt> map = new HashMap<>();
                for (MessageReceipt e : fetchedReceipts) {
                    map.put(e.getSeqId(), e);
                }

                for (BaseMessage message : list) {
                    message.setReceiptStatus(map.get(message.getSeq()));
                }
            }
        }
    }

    /**
     * Loads stored receipts for receipt-requiring messages and sets them on the messages, with no
     * login or network check. Unlike fetchReceiptStatus, it keeps each receipt-flagged message
     * whatever its type or outbound status, and a message with no stored receipt keeps its current
     * status.
     */
    public static void attachReceiptFromDb(List<BaseMessage> messages) {

        List<BaseMessage> list = Observable.fromIterable(messages)
                .filter(new Predicate<BaseMessage>() {
                    @Override
                    public boolean test(BaseMessage message) throws Exception {
                        return message.receiptRequired();
                    }
                })
                .toList()
                .blockingGet();

        if (!CollectionUtils2.isEmpty(list)) {
            ReceiptManager receiptManager = ReceiptManager.getDefaultInstance();

            String target = list.get(0).getTarget();
            int targetType = list.get(0).getTargetType();

            List<MessageReceipt> receipts;

            List<Long> seqList = Observable.fromIterable(list)
                    .filter(new com.kwai.imsdk.internal.message.CacheAttachFilter(receiptManager, targetType, target))
                    .map(new com.kwai.imsdk.internal.message.StatusSeqMapper(receiptManager))
                    .toList()
                    .blockingGet();

            MessageBiz messageBiz = MessageBiz.getInstance(receiptManager.mSubBiz);
            // Chooses the query by count: no seqs logs and uses an empty list, one seq uses
            // getReceiptBySeq, and several use a single IN query.
            if (CollectionUtils2.isEmpty(seqList)) {
                MyLog.e("KwaiMessageBiz: getMessageReceiptStatusBySeq empty");
                receipts = Collections.emptyList();
            } else if (seqList.size() == 1) {
                MessageReceipt receipt = messageBiz.getReceiptBySeq(target, targetType, seqList.get(0));
                if (receipt != null) {
                    receipts = Collections.singletonList(receipt);
                } else {
                    receipts = Collections.emptyList();
                }
            } else {
                // Builds one placeholder per seq and trims the trailing comma. For seqs 5 and 9
                // the selection is "target=? AND targetType=? AND seq in (?,?)" with args target,
                // the type as text, "5" and "9". The first two args must stay in this order to
                // match the first two placeholders.
                StringBuilder selection = new StringBuilder("target=? AND targetType=? AND seq in (");
                for (int i = 0; i < seqList.size(); i++) {
                    selection.append("?,");
                }
                int commaIndex = selection.length();
                selection.delete(commaIndex - 1, commaIndex);
                selection.append(")");

                String[] selectionArgs = new String[seqList.size() + 2];
                selectionArgs[0] = target;
                selectionArgs[1] = String.valueOf(targetType);
                for (int i = 0; i < seqList.size(); i++) {
                    selectionArgs[i + 2] = String.valueOf(seqList.get(i));
                }
                receipts = messageBiz.queryReceipts(selection.toString(), selectionArgs);
            }

            if (CollectionUtils2.isEmpty(receipts)) {
                MyLog.d("KwaiMessageReceiptManager.attachReceiptFromDb return null.");
            } else {

                Map<Long, MessageReceipt> map = new HashMap<>();
                for (MessageReceipt e : receipts) {
                    map.put(e.getSeqId(), e);
                }

                for (BaseMessage message : list) {
                    if (map.containsKey(message.getSeq())) {
                        message.setReceiptStatus(map.get(message.getSeq()));
                    }
                }
            }
        }
    }

    /**
     * Schedules the work on the IO scheduler and returns at once, so the list is read when the
     * task runs, not when this is called. Seqs chosen by FetchPredicate and FetchSeqMapper are
     * sent to getReceiptCounts and the results are saved. A non-empty saved list is posted on the
     * default EventBus as a RecordListRequest, and nothing is set on the messages themselves.
     */
    public static void postReceiptStatus(List<BaseMessage> messages) {
        ThreadPools.IO_SCHEDULER.scheduleDirect(new Runnable() {
            @Override
            public void run() {
                List<BaseMessage> list = Observable.fromIterable(messages)
                        .filter(new Predicate<BaseMessage>() {
                            @Override
                            public boolean test(BaseMessage message) throws Exception {
                                return message.receiptRequired();
                            }
                        })
                        .toList()
                        .blockingGet();

                if (!CollectionUtils2.isEmpty(list)) {
                    ReceiptManager receiptManager = ReceiptManager.getDefaultInstance();

                    String target = list.get(0).getTarget();
                    int targetType = list.get(0).getTargetType();

                    List<Long> seqList = Observable.fromIterable(list)
                            .filter(new com.kwai.imsdk.internal.message.FetchPredicate(receiptManager, target, targetType))
                            .map(new com.kwai.imsdk.internal.message.FetchSeqMapper(receiptManager))
                            .toList()
                            .blockingGet();

                    if (!CollectionUtils2.isEmpty(seqList)) {
                        List<MessageReceipt> receipts = receiptManager.saveFetchedReceipts(MessageClient.getInstance(receiptManager.mSubBiz).getReceiptCounts(target, targetType, seqList), target, targetType);
                        if (!CollectionUtils2.isEmpty(receipts)) {
                            EventBus.getDefault().post(new RecordListRequest(receipts));
                        }
                    }
                }
            }
        });
    }

    /**
     * Converts each message with toData and toProto, in list order; an empty list gives an empty
     * array.
     */
    public static Messages.FeedItem[] toProtoArray(List<BaseMessage> messages) {
        List<Messages.FeedItem> list = new ArrayList<Messages.FeedItem>();
        for (BaseMessage item : messages) {
            list.add(MessageUtils.toProto(MessageUtils.toData(item), item.getTargetType()));
        }
        return list.toArray(new Messages.FeedItem[list.size()]);
    }
}
