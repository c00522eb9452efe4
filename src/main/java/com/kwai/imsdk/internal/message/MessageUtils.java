/*
 * Converts pulled message batches from the server into MessageEntity rows, stores them through
 * MessageBiz, and builds the seq-range requests used to page through a conversation. Both pull
 * handlers parse the packet bytes and pass each FeedItem to convertToMessage. They keep
 * placeholder items only when their seq range is usable, then insert the kept list in one call.
 * handlePullOldResponse also raises the stored max seq in MsgSeqCache and reports gaps through the
 * ListResult flag. targetType selects how a target is encoded: 0 carries a numeric user id in an
 * AppUser, while 4 and 5 carry the target as text.
 */
package com.kwai.imsdk.internal.message;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.kuaishou.proto.ProtoMessages.AppUser;
import com.kuaishou.proto.Messages.FeedItem;
import com.kuaishou.proto.Messages.ItemBatch;
import com.kuaishou.proto.Messages.ItemList;
import com.kuaishou.proto.Messages.Meta;
import com.kuaishou.proto.Messages.SeqAttachment;
import com.kuaishou.proto.Messages.SeqRangeInfo;
import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.chat.kwailink.data.PacketData;
import com.kwai.chat.sdk.signal.KwaiSignalManager;
import com.kwai.imsdk.internal.constants.ImConstants;
import com.kwai.imsdk.internal.conversation.MessageEntity;
import com.kwai.imsdk.internal.conversation.ReminderItem;
import com.kwai.imsdk.internal.conversation.Reminders;
import com.kwai.imsdk.internal.data.ListResult;
import com.kwai.imsdk.internal.data.MsgSeqInfo;
import com.kwai.imsdk.internal.data.ConversationPlaceholder;
import com.kwai.imsdk.internal.group.MessageBiz;
import com.kwai.imsdk.internal.util.Optional2;

import java.util.ArrayList;
import java.util.List;

public final class MessageUtils {

    public MessageUtils() {
    }

    /**
     * Returns a ListResult whose first value is 1 when a hole was seen. Its list holds the
     * inserted entities, or is null when nothing was kept or parsing failed. fromBackUp is passed
     * straight to MessageBiz.insertMessages.
     */
    public static ListResult handlePullOldResponse(final PacketData packetData, final String target, final int targetType, boolean fromBackUp) {
        MyLog.v("KwaiMessageUtils processPullOldResponse target=" + target + ", targetType=" + targetType);
        boolean isHole = false;
        List<MessageEntity> msgEntities = null;
        try {
            ItemBatch itemBatch = ItemBatch.parseFrom(packetData.getData());
            FeedItem[] results = itemBatch.items;
            msgEntities = new ArrayList<>();
            // Starts at -1, so a batch whose kept seq values are all 0 or below never triggers the
            // cache update below.
            long maxSeq = -1L;
            if (results != null && results.length > 0) {
                for (int i = 0; i < results.length; i++) {
                    MessageEntity messageEntity = convertToMessage(packetData.getSubBiz(), results[i], target, targetType);
                    if (messageEntity != null) {
                        // A placeholder is stored only when its ConversationPlaceholder is valid and non-empty. A
                        // valid range with minSeq 0 still flags a hole, whether or not the
                        // placeholder itself was stored.
                        if (ImConstants.isCode100(messageEntity.getMsgType())) {
                            if (messageEntity.getPlaceHolder() != null && messageEntity.getPlaceHolder().isValid()) {
                                if (!messageEntity.getPlaceHolder().isEmpty()) {
                                    msgEntities.add(messageEntity);
                                    maxSeq = Math.max(maxSeq, messageEntity.getSeq());
                                }

                                if (messageEntity.getPlaceHolder().getMinSeq() == 0L) {
                                    isHole = true;
                                }
                            }
                        } else {
                            msgEntities.add(messageEntity);
                            maxSeq = Math.max(maxSeq, messageEntity.getSeq());
                        }

                        // These setters run after the entity is added to msgEntities but before
                        // the batch insert, so the stored rows carry readStatus 0 and accountType
                        // 0. This overrides the accountType that convertToMessage took from the
                        // item's status.
                        messageEntity.setReadStatus(0);
                        messageEntity.setAccountType(0);
                        if (results[i] != null) {
                            MyLog.i("pullOldMsgResponse of:[" + i + "]",
                                    "seqId:" + results[i].seqId + ", contentType:" + results[i].contentType);
                        }
                    }
                }
            }

            if (!msgEntities.isEmpty()) {
                MessageBiz.getInstance(packetData.getSubBiz()).insertMessages(msgEntities, fromBackUp);
                // Only ever raises the cached max seq. Example: kept items with seq 5, 9 and 7
                // give maxSeq 9; a cached 8 is saved as 9, while a cached 12 is left alone.
                // getMaxSeq returns -1 when no info exists, so the first positive maxSeq is always
                // saved.
                if (maxSeq > 0L && maxSeq > MsgSeqCache.getInstance(packetData.getSubBiz()).getMaxSeq(target, targetType)) {
                    // Reuses the existing seq info when present so its other fields survive;
                    // otherwise starts a fresh one for this target.
                    MsgSeqInfo seqInfo = Optional2.fromNullable(MsgSeqCache.getInstance(packetData.getSubBiz()).getSeqInfo(target, targetType)).or(new MsgSeqInfo(target, targetType));
                    seqInfo.setMaxSeq(maxSeq);
                    MsgSeqCache.getInstance(packetData.getSubBiz()).saveSeqInfo(seqInfo);
                }
            } else {
                // An empty kept list, including a response with no items at all, is treated as a
                // hole and reported with a null list.
                isHole = true;
                msgEntities = null;
            }
        } catch (InvalidProtocolBufferNanoException e) {
            MyLog.e(e);
            msgEntities = null;
        } catch (Exception e) {
            MyLog.e(e);
            msgEntities = null;
        }

        return new ListResult(isHole ? 1 : 0, msgEntities);
    }

    /**
     * Same parsing and placeholder filtering as handlePullOldResponse, but with no hole detection
     * and no seq cache update. Returns the inserted list, or null when nothing was kept or an
     * exception was caught.
     */
    public static List<MessageEntity> handlePullNewResponse(@NonNull PacketData packetData, String target, int targetType) {
        MyLog.v("KwaiMessageUtils processPullNewResponse target=" + target + ", targetType=" + targetType);
        List<MessageEntity> msgEntities = null;
        try {
            ItemList itemList = ItemList.parseFrom(packetData.getData());
            FeedItem[] results = itemList.items;
            List<MessageEntity> resMsgList = new ArrayList<>();
            if (results != null && results.length > 0) {
                for (int i = 0; i < results.length; i++) {
                    MessageEntity messageEntity = convertToMessage(packetData.getSubBiz(), results[i], target, targetType);
                    if (messageEntity != null) {
                        if (ImConstants.isCode100(messageEntity.getMsgType())) {
                            if (messageEntity.getPlaceHolder() != null && messageEntity.getPlaceHolder().isValid() && !messageEntity.getPlaceHolder().isEmpty()) {
                                resMsgList.add(messageEntity);
                            }
                        } else {
                            resMsgList.add(messageEntity);
                        }
                        // Set before the insert below, so the stored rows keep accountType 0.
                        messageEntity.setAccountType(0);
                    }
                }
            }

            msgEntities = resMsgList;
            if (!resMsgList.isEmpty()) {
                MessageBiz.getInstance(packetData.getSubBiz()).insertMessages(resMsgList, false);
                return msgEntities;
            }
        } catch (InvalidProtocolBufferNanoException e) {
            MyLog.e(e);
        } catch (Exception e) {
            MyLog.e(e);
        }

        return null;
    }

    /**
     * Messages sent by the current client user are always marked 0. Other messages are 0 once the
     * peer has read up to their seq, and 1 otherwise. Example: peerRead 10 marks seq 10 as 0 and
     * seq 11 as 1. A null msg is ignored.
     */
    public static void updateReadStatus(long peerRead, MessageEntity msg) {
        if (msg != null) {
            if (KwaiSignalManager.getInstance().getClientUserInfo() != null && KwaiSignalManager.getInstance().getClientUserInfo().getUserId() != null && KwaiSignalManager.getInstance().getClientUserInfo().getUserId().equals(msg.getSender())) {
                msg.setReadStatus(0);
            } else if (msg.getSeq() <= peerRead) {
                msg.setReadStatus(0);
            } else {
                msg.setReadStatus(1);
            }

        }
    }

    /**
     * Builds a request for messages older than seqId, capped at limitCount and bounded by
     * maxSeqId.
     */
    public static final SeqRangeInfo buildPullOldRequest(long seqId, long maxSeqId, int limitCount, @NonNull String target, int targetType) {
        SeqRangeInfo request = new SeqRangeInfo();
        switch (targetType) {
            case 0: {
                AppUser user = new AppUser();
                user.appId = KwaiSignalManager.getInstance().getClientAppInfo().getAppId();
                // For targetType 0 the target must be a numeric user id; Long.parseLong throws
                // NumberFormatException otherwise.
                user.uid = Long.parseLong(target);
                request.attachment = user;
                break;
            }
            // Target types other than 0, 4 and 5 leave both attachment and text unset.
            case 4:
                request.text = target;
                break;
            case 5:
                request.text = target;
        }

        // A seqId of -1 or below leaves request.seq at its default rather than sending a negative
        // value.
        if (seqId > -1L) {
            request.seq = seqId;
        }

        request.count = limitCount;
        request.maxSeq = maxSeqId;
        return request;
    }

    private static SeqAttachment buildPullNewRequest(long seqId, int limitCount, String target, int targetType) {
        SeqAttachment request = new SeqAttachment();
        switch (targetType) {
            case 0: {
                AppUser user = new AppUser();
                user.appId = KwaiSignalManager.getInstance().getClientAppInfo().getAppId();
                user.uid = Long.parseLong(target);
                request.attachment = user;
                break;
            }
            case 4:
                request.text = target;
                break;
            case 5:
                request.text = target;
        }

        // Negative start seq values are clamped, so -1 is sent as 0.
        long longSeqId = seqId < 0L ? 0L : seqId;
        request.count = limitCount;
        request.seq = longSeqId;
        return request;
    }

    /**
     * Returns null for a null FeedItem. Otherwise returns a new entity with a fresh id from
     * MessageBiz, filled from the item's fields.
     */
    public static final MessageEntity convertToMessage(String subBiz, FeedItem result, String defaultTarget, int targetType) {
        MessageEntity msgEntity = null;
        if (result != null) {
            msgEntity = new MessageEntity(MessageBiz.getInstance(subBiz).getNewId());
            AppUser appUserSender;
            switch (targetType) {
                case 0: {
                    appUserSender = result.attachment;
                    AppUser appUserReceiver = result.cover;
                    // In a one-to-one chat the peer is the target. When the sender is missing or
                    // is the current user, the receiver in cover becomes the target; otherwise the
                    // sender is both target and sender. This parses the current user id with
                    // Long.parseLong, so it expects user info to be set and numeric.
                    if (result.attachment == null || appUserSender.uid == Long.parseLong(KwaiSignalManager.getInstance().getClientUserInfo().getUserId())) {
                        if (result.cover != null) {
                            msgEntity.setTarget(String.valueOf(appUserReceiver.uid));
                        }

                        if (result.attachment != null) {
                            msgEntity.setSender(String.valueOf(appUserSender.uid));
                        }
                        break;
                    } else {
                        msgEntity.setTarget(String.valueOf(appUserSender.uid));
                        msgEntity.setSender(String.valueOf(appUserSender.uid));
                    }
                    break;
                }
                case 4: {
                    msgEntity.setTarget(result.text);
                    if (result.attachment != null) {
                        msgEntity.setSender(String.valueOf(result.attachment.uid));
                    }
                    break;
                }
                case 5: {
                    msgEntity.setTarget(result.text);
                    if (result.attachment != null) {
                        msgEntity.setSender(String.valueOf(result.attachment.uid));
                    }
                }
            }
            msgEntity.setTargetType(targetType);
            msgEntity.setSeq(result.seqId);
            msgEntity.setClientSeq(result.updatedAt);
            msgEntity.setSentTime(result.expireAt);
            msgEntity.setOutboundStatus(0);
            msgEntity.setMsgType(result.contentType);
            msgEntity.setReadStatus(0);
            msgEntity.setUnknownTips(result.url);
            // The local sort seq keeps the item's own seqId even when seq is replaced by a
            // placeholder's max seq below.
            msgEntity.setLocalSortSeq(result.seqId);
            msgEntity.setPriority(result.kind);
            msgEntity.setCategoryId(result.retryCount);
            if (result.meta != null) {
                Reminders reminders = new Reminders();

                // Each Meta becomes a reminder tied to this message's seqId. The reminder's target
                // id is the Meta timestamp as a string, and its start index comes from the Meta
                // level.
                for (Meta atItem : result.meta.metas) {
                    ReminderItem ritem = new ReminderItem();
                    ritem.mType = atItem.kind;
                    ritem.mMsgId = result.seqId;
                    ritem.mTargetId = String.valueOf(atItem.timestamp);
                    ritem.startIndex = atItem.level;
                    ritem.mLength = atItem.length;
                    reminders.items.add(ritem);
                }

                msgEntity.setReminders(reminders);
            }

            if (result.extra != null) {
                msgEntity.setExtra(result.extra);
            }

            if (result.content != null) {
                msgEntity.setContentBytes(result.content);
            }

            // For code-100 items, content holds a SeqRange and the entity's seq becomes the
            // range's max seq. Example: a range of 40 to 55 gives seq 55. If content cannot be
            // parsed, the placeholder stays null and seq is unchanged. Types in the other range
            // get a one-seq placeholder spanning their own seq.
            if (ImConstants.isCode100(msgEntity.getMsgType())) {
                ConversationPlaceholder placeHolder = parseSeqRange(result.content);
                msgEntity.setPlaceHolder(placeHolder);
                if (msgEntity.getPlaceHolder() != null) {
                    msgEntity.setSeq(msgEntity.getPlaceHolder().getMaxSeq());
                }
            } else if (ImConstants.isCodeInRange(msgEntity.getMsgType())) {
                msgEntity.setPlaceHolder(new ConversationPlaceholder(msgEntity.getSeq(), msgEntity.getSeq()));
            }

            if (ImConstants.isCode100(msgEntity.getMsgType())) {
                // Code-100 entries get a fixed sender id, replacing any sender set from the
                // attachment above.
                msgEntity.setSender("-9527");
            }

            msgEntity.setText(result.title);
            // Falls back to the caller's target when none was derived from the item, for example
            // for target types other than 0, 4 and 5.
            if (TextUtils.isEmpty(msgEntity.getTarget())) {
                msgEntity.setTarget(defaultTarget);
            }

            // A pinned item is stored as not affecting the unread count (0); all other items count
            // (1).
            if (result.pinned) {
                msgEntity.setImpactUnread(0);
            } else {
                msgEntity.setImpactUnread(1);
            }

            if (result.deleted) {
                msgEntity.setReceipt(1);
            } else {
                msgEntity.setReceipt(0);
            }

            msgEntity.setAccountType(result.status);
            msgEntity.setCreateSession(result.hidden ? 1 : 0);
        }

        return msgEntity;
    }

    /**
     * Returns null when content is null or fails to parse; parse errors are only logged.
     */
    private static ConversationPlaceholder parseSeqRange(byte[] content) {
        try {
            if (content != null) {
                com.kuaishou.proto.im.feed.SeqRange seqRange = com.kuaishou.proto.im.feed.SeqRange.parseFrom(content);
                if (seqRange != null) {
                    return toSeqRange(seqRange);
                }
            }
        } catch (InvalidProtocolBufferNanoException e) {
            MyLog.e(e);
        }

        return null;
    }

    private static ConversationPlaceholder toSeqRange(com.kuaishou.proto.im.feed.SeqRange seqRange) {
        if (seqRange != null) {
            ConversationPlaceholder result = new ConversationPlaceholder();
            result.minSeq = seqRange.minSeq;
            result.maxSeq = seqRange.maxSeq;
            return result;
        } else {
            return null;
        }
    }
}
