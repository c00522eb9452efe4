/*
 * The three EventBus handlers each drop events from other sub-businesses or other stores, then
 * build Conversation rows through loadOrCreate and write them in one insertConversationValues
 * batch. A server state report overwrites only the fields it carries, while inserted messages go
 * through applyInserted, which picks each conversation's newest message and adds the unread
 * counts. A row missing from ConversationBiz is created with defaults, so the first message or
 * report for a target adds it to the list. A failure on one conversation is logged and skipped,
 * and the rest of the batch is still written. setReadTime, refreshCategories and
 * clearUnreadByCategory read and write the same ConversationBiz rows directly.
 */
package com.kwai.imsdk.internal.message;

import android.text.TextUtils;
import android.util.Pair;

import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.chat.components.mydao.db.DatabaseHelper;
import com.kwai.chat.components.mydao.event.DatabaseChangedEvent;
import com.kwai.chat.sdk.signal.BizDispatcher;
import com.kwai.imsdk.internal.conversation.Conversation;
import com.kwai.imsdk.internal.conversation.MessageEntity;
import com.kwai.imsdk.internal.dao.MessageDao;
import com.kwai.imsdk.internal.data.ConversationInfo;
import com.kwai.imsdk.internal.group.ConversationBiz;
import com.kwai.imsdk.internal.request.CacheRequest;
import com.kwai.imsdk.internal.request.EventRequest;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Keeps the stored conversation list of one sub-business in step with the messages and session
 * states the engine receives: registered on EventBus by MessageSDKClient, it applies the server's
 * session states (CacheRequest) and the messages the store inserts (EventRequest), and answers the
 * engine's read-state calls. Written from its callers (KwaiMessageManager, MessageClient,
 * SignalClient, MessageSDKClient).
 */
public final class KwaiConversationManager {
    private static final String TAG = "KwaiConversationManager";
    /**
     * getInstance asks this dispatcher for the manager of a sub-biz; create builds one bound to
     * that sub-biz when the dispatcher needs a new instance.
     */
    private static final BizDispatcher<KwaiConversationManager> sDispatcher = new BizDispatcher<KwaiConversationManager>() {
        @Override
        protected KwaiConversationManager create(String subBiz) {
            return new KwaiConversationManager(subBiz);
        }
    };

    public final String mSubBiz;

    private KwaiConversationManager(String subBiz) {
        mSubBiz = subBiz;
    }

    public static KwaiConversationManager getInstance(String subBiz) {
        return sDispatcher.get(subBiz);
    }

    /** The compact last-message record a conversation row keeps. */
    public static Conversation.Message2 toMessageRecord(MessageEntity entity) {
        // Copies the message fields one by one into a new record, and receiptRequired becomes 1 or
        // 0.
        Conversation.Message2 record = new Conversation.Message2();
        record.messageId = entity.getId();
        record.sender = entity.getSender();
        record.sendTime = entity.getSentTime();
        record.seq = entity.getSeq();
        record.clientSeq = entity.getClientSeq();
        record.msgType = entity.getMsgType();
        record.readStatus = entity.getReadStatus();
        record.outboundStatus = entity.getOutboundStatus();
        record.text = entity.getText();
        record.unknownTip = entity.getSubject();
        record.contentBytes = entity.getContentBytes();
        record.mReminder = entity.getReminder();
        record.target = entity.getTarget();
        record.targetType = entity.getTargetType();
        record.mExtra = entity.getExtra();
        record.receiptRequired = entity.receiptRequired() ? 1 : 0;
        return record;
    }

    /**
     * Returns the stored row for target and targetType, or a new one with zero unread count,
     * account type 0, category 0, no aggregate flag, an empty page cursor and reset priority;
     * nothing is stored here, the caller writes it through insertConversationValues.
     */
    private Conversation loadOrCreate(String target, int targetType) throws Exception {
        Conversation conversation = ConversationBiz.getInstance(mSubBiz).getConversation(target, targetType);
        if (conversation == null) {
            conversation = new Conversation();
            conversation.setTarget(target);
            conversation.setTargetType(targetType);
            conversation.resetPriority();
            conversation.setAccountType(0);
            conversation.setCategoryId(0);
            conversation.setUnreadCount(0);
            conversation.setAggregateSession(false);
            conversation.setPageCursor("");
        }
        return conversation;
    }

    /** Session states from the server (session list, sticky on top). */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(CacheRequest request) {
        // Reports for another sub-business, or with no map, are ignored so each manager touches
        // only its own rows.
        if (!TextUtils.equals(request.getSubBiz(), mSubBiz) || request.cacheMap == null) {
            return;
        }
        List<Conversation> changed = new ArrayList<>(request.cacheMap.size());
        // Each key is a Pair of target type (first) and target (second), which is why loadOrCreate
        // gets them in swapped order.
        for (Map.Entry<Pair<Integer, String>, ConversationInfo> entry : request.cacheMap.entrySet()) {
            ConversationInfo info = entry.getValue();
            try {
                Conversation conversation = loadOrCreate(entry.getKey().second, entry.getKey().first);
                // Each field is applied only when it differs from the not-reported marker or is
                // non-null, so a partial report keeps the stored values of the rest.
                if (info.unreadCount != -2147389650) {
                    conversation.setUnreadCount(info.unreadCount);
                }
                if (info.cursor != null) {
                    conversation.setPageCursor(info.cursor);
                }
                if (info.updatedTime != -2147389650L) {
                    conversation.setUpdatedTime(info.updatedTime);
                }
                if (info.getPriority() != -2147389650) {
                    android.content.ContentValues priority = new android.content.ContentValues();
                    priority.put("priority", info.getPriority());
                    conversation.updateByContentValues(priority);
                }
                if (info.accountType != -2147389650) {
                    conversation.setAccountType(info.accountType);
                }
                if (info.getReminders() != null) {
                    conversation.setReminders(info.getReminders());
                }
                if (request.batchSize != -2147389650) {
                    conversation.setCategoryId(request.batchSize);
                }
                if (info.latestMessage != null) {
                    conversation.setLastMessage(toMessageRecord(info.latestMessage));
                }
                changed.add(conversation);
            } catch (Exception e) {
                MyLog.e(TAG, "session state not applied", e);
            }
        }
        ConversationBiz.getInstance(mSubBiz).insertConversationValues(changed, true);
    }

    /** Messages the store inserted in bulk (history, session lists). */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(EventRequest request) {
        // Only insert events of this sub-biz with a message list are applied; keyCounts supplies
        // the unread counts to add per conversation key.
        if (TextUtils.equals(request.getSubBiz(), mSubBiz) && request.getEventType() == EventRequest.EVENT_TYPE_INSERT
                && request.getMessages() != null) {
            applyInserted(request.getMessages(), request.keyCounts);
        }
    }

    /** A message the store inserted on its own (a push, an outgoing message). */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(DatabaseChangedEvent event) {
        DatabaseHelper helper = MessageDao.getInstance(mSubBiz).getDatabaseHelper();
        // Only insert lists from this sub-biz's message database and its first table count, so
        // changes to other tables or other databases are ignored.
        if (event.getInsertChangedDataList() == null || !helper.getDatabaseName().equals(event.getDbName())
                || !helper.getFirstTableProperty().getTableName().equals(event.getTableName())) {
            return;
        }
        List<MessageEntity> messages = new ArrayList<>();
        Map<Pair<Integer, String>, Integer> unread = new java.util.HashMap<>();
        for (Object data : (List<?>) event.getInsertChangedDataList()) {
            MessageEntity message = (MessageEntity) data;
            messages.add(message);
            // the store's own rule for a message that counts as unread (MessageDao.bulkInsert)
            if (message.getReadStatus() == 1 && message.getLocalStatus() == 1) {
                // Example: three such messages for target "1002" with type 0 leave the key (0,
                // "1002") at count 3.
                Pair<Integer, String> key = new Pair<>(message.getTargetType(), message.getTarget());
                Integer count = unread.get(key);
                unread.put(key, count == null ? 1 : count + 1);
            }
        }
        applyInserted(messages, unread);
    }

    /** Each conversation gets its latest inserted message and its new unread count. */
    private void applyInserted(List<MessageEntity> inserted, Map<Pair<Integer, String>, Integer> keyCounts) {
        // An empty insert changes nothing and writes no batch.
        if (inserted.isEmpty()) {
            return;
        }
        Map<Pair<Integer, String>, MessageEntity> latest = new java.util.HashMap<>();
        for (MessageEntity message : inserted) {
            Pair<Integer, String> key = new Pair<>(message.getTargetType(), message.getTarget());
            MessageEntity known = latest.get(key);
            // Using >= lets a later message in the list win a tie: local sort seqs 5, 7, 7 for one
            // key keep the third message as latest.
            if (known == null || message.getLocalSortSeq() >= known.getLocalSortSeq()) {
                latest.put(key, message);
            }
        }
        List<Conversation> changed = new ArrayList<>(latest.size());
        for (Map.Entry<Pair<Integer, String>, MessageEntity> entry : latest.entrySet()) {
            try {
                Conversation conversation = loadOrCreate(entry.getKey().second, entry.getKey().first);
                MessageEntity message = entry.getValue();
                // The unread count is added to the stored one, e.g. stored 2 plus 3 new gives 5; a
                // key with no count, or a null map, leaves it unchanged.
                Integer unread = keyCounts == null ? null : keyCounts.get(entry.getKey());
                if (unread != null) {
                    conversation.setUnreadCount(conversation.getUnreadCount() + unread);
                }
                conversation.setLastMessage(toMessageRecord(message));
                // The updated time never moves backward: a stored 100 and a message sent at 80
                // keep 100.
                conversation.setUpdatedTime(Math.max(conversation.getUpdatedTime(), message.getSentTime()));
                changed.add(conversation);
            } catch (Exception e) {
                MyLog.e(TAG, "conversation not updated", e);
            }
        }
        ConversationBiz.getInstance(mSubBiz).insertConversationValues(changed, true);
    }

    /** The peer has read up to readSeq; true when that moved the conversation's mark. */
    public boolean setReadTime(String target, int targetType, long readSeq) {
        Conversation conversation;
        try {
            // A failed lookup is logged and reported as no change.
            conversation = ConversationBiz.getInstance(mSubBiz).getConversation(target, targetType);
        } catch (Exception e) {
            MyLog.e(TAG, "read mark not applied", e);
            return false;
        }
        // The peer's read mark only moves forward: with a stored mark 10, readSeq 10 returns false
        // and readSeq 12 stores 12; a missing conversation also returns false.
        if (conversation == null || conversation.getTargetReadSeqId() >= readSeq) {
            return false;
        }
        conversation.setTargetReadSeqId(readSeq);
        // True only when the write reports more than zero rows.
        return ConversationBiz.getInstance(mSubBiz)
                .insertConversationValues(Collections.singletonList(conversation), true) > 0;
    }

    /** Sums the unread counts of each category into its aggregate (folded) conversation. */
    public void refreshCategories(Collection<Integer> categories) {
        ConversationBiz biz = ConversationBiz.getInstance(mSubBiz);
        List<Conversation> changed = new ArrayList<>();
        for (Integer category : categories) {
            // Null categories and categories with no aggregate conversation are skipped.
            Conversation aggregate = category == null ? null : biz.getAggregateConversation(category);
            if (aggregate != null) {
                // The aggregate's unread count is replaced, not added to, with
                // ConversationBiz.getUnreadCount for the category, called with an empty list.
                aggregate.setUnreadCount(biz.getUnreadCount(category, Collections.<String>emptyList()));
                changed.add(aggregate);
            }
        }
        biz.insertConversationValues(changed, true);
    }

    /**
     * Same as clearUnreadByCategory.
     */
    public void markAllRead(int categoryId) {
        clearUnreadByCategory(categoryId);
    }

    public void clearUnreadByCategory(int categoryId) {
        // Counts are cleared before the refresh so the aggregate is recomputed from the cleared
        // rows.
        ConversationBiz.getInstance(mSubBiz).clearUnreadCount(categoryId);
        refreshCategories(Collections.singletonList(categoryId));
    }
}
