/*
 * Reads and writes one sub-business's message rows and read receipts through MessageDao and
 * MessageSeqDao, and hands out ids for new messages. Most read methods build a "targetType =? AND
 * target =?" selection, often with a seq bound or a msgType filter, and pass it to
 * queryMessageList, which catches failures and returns an empty list. Write methods report success
 * only when the DAO touched at least one row. clearCapacityAsync counts all rows on a background
 * executor and trims old messages per target once the total passes the capacity limit. getNewId
 * shares one static counter across every sub-business instance.
 */
package com.kwai.imsdk.internal.group;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.kwai.chat.components.mydao.DaoImpl;
import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.chat.components.utils.StringUtils;
import com.kwai.chat.sdk.async.AsyncExecutors;
import com.kwai.chat.sdk.client.MessageException;
import com.kwai.chat.sdk.signal.BizDispatcher;
import com.kwai.imsdk.internal.conversation.MessageEntity;
import com.kwai.imsdk.internal.dao.MessageDao;
import com.kwai.imsdk.internal.dao.MessageSeqDao;
import com.kwai.imsdk.internal.data.MessageReceipt;
import com.kwai.imsdk.internal.data.ConversationPlaceholder;
import com.kwai.imsdk.internal.request.TargetRequest;
import com.kwai.imsdk.internal.util.CollectionUtils2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public final class MessageBiz {

    private static final String TAG = "KwaiMessageBiz";
    /**
     * Per-target floor used by trimTarget: rows with seq below the target's max seq minus this
     * value are deleted.
     */
    private static final int MESSAGE_KEEP_COUNT = 30;
    /**
     * Total row count that clearCapacityAsync must exceed before it trims any target.
     */
    private static final int MAX_MESSAGE_CAPACITY = 100000;

    /**
     * Builds the MessageBiz handed out for a subBiz; getDefault asks for it with a null subBiz.
     */
    private static final BizDispatcher<MessageBiz> mDispatcher = new BizDispatcher<MessageBiz>() {
        @Override
        protected MessageBiz create(String subBiz) {
            return new MessageBiz(subBiz);
        }
    };
    public final String mSubBiz;

    /**
     * Newest first by localSortSeq, with clientSeq breaking ties between rows that share a
     * localSortSeq.
     */
    public static final String DEFAULT_SORT_ORDER = "localSortSeq" + " DESC , " + "clientSeq" + " DESC ";

    public MessageBiz(String subBiz) {
        mSubBiz = subBiz;
    }

    public static MessageBiz getDefault() {
        return getInstance(null);
    }

    public static MessageBiz getInstance(String subBiz) {
        return mDispatcher.get(subBiz);
    }

    /**
     * Returns the target's rows outside msgType 100–199, or an empty list if the query throws;
     * orderBy and limit go to the DAO unchanged.
     */
    public List<MessageEntity> queryMessagesByTarget(String targetId, int targetType, String orderBy, String limit) {
        List<MessageEntity> messageEntities = new ArrayList<>();
        try {
            String[] separateMsgPlaceholders = new String[2];
            separateMsgPlaceholders[0] = String.valueOf(targetType);
            separateMsgPlaceholders[1] = String.valueOf(targetId);

            StringBuilder selection = new StringBuilder(48);
            selection.append("targetType =? AND target =? ");
            selection.append(" AND (msgType<100 OR msgType>199)");
            messageEntities = queryMessageList(selection.toString(), separateMsgPlaceholders, orderBy, limit);
        } catch (Throwable e) {
            MyLog.e(e);
        }

        return messageEntities;
    }

    /**
     * 根据 target = targetId,targetType = targetType,msgType/placeHolder 和 maxSeq 作为查询条件，
     * 注意：当 seq > 0 时，获取 seq 之前的消息,如果 seq <= 0 ,则默认使用目前最大的 seq。
     *
     * @param selection   附加的查询条件
     * @param maxSeq      最大范围seq，可以为0
     * @param limit       最多获取的消息最
     */
    public List<MessageEntity> queryMessagesBeforeSeq(String targetId,
                                                      int targetType,
                                                      String selection,
                                                      long maxSeq,
                                                      int limit) {
        List<MessageEntity> messageList;
        try {
            if (limit <= 0) { // 显然没有允许等于 0
                limit = 1;
            }

            if (maxSeq <= 0) {
                maxSeq = Long.MAX_VALUE; // 如果传进来 0 的 seq,则默认为最大值
            }
            String[] selectionArgs = new String[2];
            selectionArgs[0] = String.valueOf(targetType);
            selectionArgs[1] = String.valueOf(targetId);
            StringBuilder sb = new StringBuilder();
            // The caller's selection is joined with AND without any check, so it must be a
            // complete SQL expression; the seq bound is inlined as a number, not bound as an
            // argument.
            sb.append("targetType =? AND target =? ")
                    .append(" AND ").append(selection).append(" AND (msgType<100 OR msgType>199)")
                    .append(" AND seq<=").append(maxSeq);
            // Sorting newest first with the limit returns the latest messages at or below maxSeq;
            // for example maxSeq 0 and limit 0 become Long.MAX_VALUE and 1, giving the single
            // newest message.
            messageList = queryMessageList(sb.toString(), selectionArgs, DEFAULT_SORT_ORDER, String.valueOf(limit));
        } catch (Throwable e) {
            MyLog.e(e);
            messageList = Collections.emptyList();
        }
        return messageList;
    }

    /**
     * query messages of the given msgType by targetType and targetId.
     *
     * @param sortOrder  sort order
     * @param limit      query limit size
     */
    public List<MessageEntity> queryMessagesByMsgType(String targetId, int targetType, int msgType, String sortOrder, String limit) {
        List<MessageEntity> messageList = new ArrayList<>();
        try {

            String[] selectionArgs = new String[2];
            selectionArgs[0] = String.valueOf(targetType);
            selectionArgs[1] = String.valueOf(targetId);
            StringBuilder sb = new StringBuilder(48);
            sb.append("targetType =? AND target =? ");
            // Unlike the other target queries, this one applies no 100–199 exclusion, so any
            // msgType, including those in that range, can be fetched.
            sb.append(" AND msgType=").append(msgType);
            messageList = queryMessageList(sb.toString(), selectionArgs, sortOrder, limit);
        } catch (Throwable e) {
            MyLog.e(e);
        }

        return messageList;
    }

    /**
     * query all messages by targetType and targetId.
     */
    public List<MessageEntity> queryAllMessagesByTarget(String targetId, int targetType, String sortOrder, String limit) {
        List<MessageEntity> messageList = new ArrayList<>();
        try {
            String[] selectionArgs = new String[2];
            selectionArgs[0] = String.valueOf(targetType);
            selectionArgs[1] = String.valueOf(targetId);
            // No msgType filter, so rows in the 100–199 range are returned as well.
            String selection = "targetType =? AND target =? ";
            messageList = queryMessageList(selection, selectionArgs, sortOrder, limit);
        } catch (Throwable e) {
            MyLog.e(e);
        }

        return messageList;
    }


    /**
     * The target's messages that meet condition (SQL on the message columns that the SDK builds,
     * such as "(msgType=1 OR msgType=2)"; empty for all), newest first, skipping offset and taking
     * at most count.
     */
    public List<MessageEntity> searchMessages(String targetId, int targetType, String condition, long offset, int count) {
        // Example: condition "msgType=1" gives "targetType =? AND target =? AND (msgType=1)"; the
        // parentheses keep an OR inside the condition from escaping the target filter.
        StringBuilder selection = new StringBuilder("targetType =? AND target =?");
        if (condition != null && condition.length() > 0) {
            selection.append(" AND (").append(condition).append(")");
        }
        // The limit string takes SQLite's "offset,count" form, so offset 20 and count 10 give
        // "20,10": skip 20 rows, return the next 10, ordered by seq then _id, both descending.
        return queryMessageList(selection.toString(), new String[]{String.valueOf(targetType), targetId},
                "seq DESC , _id DESC ", offset + "," + count);
    }

    /**
     * Every query in this class ends here; on any exception it logs and returns the empty list it
     * started with.
     */
    public List<MessageEntity> queryMessageList(String selection, String[] selectionArgs, String sortOrder, String limit) {
        List<MessageEntity> messageList = new ArrayList<>();
        try {
            messageList = MessageDao.getInstance(mSubBiz).queryList(selection, selectionArgs, null, null,
                    sortOrder, limit);
        } catch (Throwable e) {
            MyLog.e(e);
        }
        return messageList;
    }


    /**
     * Loads up to limit messages on one side of seq: with top and seq > 0 it takes rows at or
     * below seq, otherwise rows at or above it. The first query skips msgType 100–199 rows; later
     * queries drop that filter to cover the span the first result reaches. The first and last
     * results are read as the ends nearest to and farthest from seq, so the caller's sortOrder
     * must run away from seq.
     */
    public List<MessageEntity> queryMessagesAroundSeq(String targetId,
                                                      int targetType,
                                                      long seq,
                                                      String sortOrder,
                                                      int limit,
                                                      boolean top) {
        List<MessageEntity> messageList = new ArrayList<>();
        StringBuilder selection = new StringBuilder();
        selection.append("targetType =? AND target =? ")
                .append(" AND (msgType<100 OR msgType>199)")
                .append(" AND ");
        String seqSelection;
        // With seq <= 0 even a top request uses seq>=seq, which for seq 0 matches every row.
        if (top && seq > 0) {
            seqSelection = "seq<=" + seq;
        } else {
            seqSelection = "seq>=" + seq;
        }
        selection.append(seqSelection);
        String[] selectionArgs = new String[2];
        selectionArgs[0] = String.valueOf(targetType);
        selectionArgs[1] = String.valueOf(targetId);
        List<MessageEntity> resultList = queryMessageList(selection.toString(), selectionArgs, sortOrder, String.valueOf(limit));
        // When no message outside 100–199 is found, the same seq bound is retried with no msgType
        // filter.
        if (resultList == null || resultList.size() <= 0) {
            StringBuilder sb1 = new StringBuilder();
            sb1.append("targetType =? AND target =? ")
                    .append(" AND ").append(seqSelection);
            messageList = queryMessageList(sb1.toString(), selectionArgs, sortOrder, String.valueOf(limit));
        } else {
            // The nearest result must be seq itself or one step away from it. For top with seq 50,
            // a first result of 50 or 49 passes; without top and seq 10, a first result of 10 or
            // 11 passes.
            boolean isSeqChecked = (top) ? (seq == resultList.get(0).getSeq()) || (seq == resultList.get(0).getSeq() + 1)
                    : (seq == resultList.get(0).getSeq()) || (seq == resultList.get(0).getSeq() - 1);
            // The filtered result is returned as is only if it starts at seq, is full and has no
            // gaps; otherwise the span it covers is fetched again with every msgType.
            if (isSeqChecked && resultList.size() >= limit && isSeqContinuous(resultList)) {
                messageList = resultList;
            } else {
                StringBuilder selection1 = new StringBuilder();
                selection1.append("targetType =? AND target =? ")
                        .append(" AND ");
                // The span runs from seq to the farthest result. Example: top, seq 50, filtered
                // results 50, 48, 47 are not continuous unless 50's placeholder bridges to 48, so
                // this queries 47 <= seq <= 50 and also picks up row 49 whatever its msgType.
                if (seq > 0) {
                    if (top == true) {
                        selection1.append("seq").append("<=" + seq)
                                .append(" AND ").append("seq").append(">=" + resultList.get(resultList.size() - 1).getSeq());
                    } else {
                        selection1.append("seq").append(">=" + seq)
                                .append(" AND ").append("seq").append("<=" + resultList.get(resultList.size() - 1).getSeq());
                    }
                } else {
                    if (top == true) {
                        selection1.append("seq").append(">=" + resultList.get(resultList.size() - 1).getSeq())
                                .append(" AND ").append("seq").append("<=" + Long.MAX_VALUE);
                    } else {
                        selection1.append("seq").append(">=" + resultList.get(0).getSeq())
                                .append(" AND ").append("seq").append("<=" + resultList.get(resultList.size() - 1).getSeq());
                    }
                }
                // An empty limit string is passed here instead of the caller's limit, so the size
                // of this span result is set by the span bounds.
                messageList = queryMessageList(selection1.toString(), selectionArgs, sortOrder, "");
                // If the span holds fewer than limit rows, a final query goes from seq, or from
                // Long.MAX_VALUE or the first result's seq when seq <= 0, with the caller's limit
                // and no msgType filter.
                if (messageList.size() < limit) {
                    StringBuilder selection2 = new StringBuilder();
                    selection2.append("targetType =? AND target =? ")
                            .append(" AND ").append("seq").append(top ? "<=" : ">=");
                    selection2.append((seq > 0) ? seq : (top ? Long.MAX_VALUE : resultList.get(0).getSeq()));
                    messageList = queryMessageList(selection2.toString(), selectionArgs, sortOrder, String.valueOf(limit));
                }
            }
        }
        return messageList;
    }

    /**
     * Returns the first row matching the client sequence within the target, or null when none
     * matches or the query fails.
     */
    public MessageEntity getMessageByClientSeq(String targetId, int targetType, long clientSeq) {
        try {
            StringBuilder selection = new StringBuilder();
            selection.append("targetType =? AND target =? ")
                    .append(" AND ").append("clientSeq").append("=?");
            String[] selectionArgs = new String[3];
            selectionArgs[0] = String.valueOf(targetType);
            selectionArgs[1] = String.valueOf(targetId);
            selectionArgs[2] = String.valueOf(clientSeq);
            // No sort order is given, so if several rows share the clientSeq, which one comes
            // first is left to the database.
            List<MessageEntity> messageList = queryMessageList(selection.toString(), selectionArgs, null, null);
            if (messageList != null && messageList.size() > 0) {
                return messageList.get(0);
            }

        } catch (Throwable e) {
            MyLog.e(e);
        }
        return null;
    }


    public void saveMessages(List<MessageEntity> messages) {
        try {
            // Errors are only logged, so a caller cannot tell a failed bulk insert from a
            // successful one.
            MessageDao.getInstance(mSubBiz).bulkInsert(messages);
        } catch (Throwable e) {
            MyLog.e(e);
        }
    }


    public void insertMessages(List<MessageEntity> messages, boolean isSending) {
        // The cast to DaoImpl reaches the bulkInsert overload that takes the isSending flag.
        try {
            ((DaoImpl) MessageDao.getInstance(mSubBiz)).bulkInsert(messages, isSending);
        } catch (Throwable e) {
            MyLog.e(e);
        }
    }

    public long insertMessage(MessageEntity entity, boolean isSending) {
        // The entity must already carry a positive id; otherwise nothing is written and 0 is
        // returned. On success the method returns that same id, and on failure or exception it
        // returns 0.
        if (entity != null && entity.getId() > 0) {
            try {
                boolean success = MessageDao.getInstance(mSubBiz).insert(entity, isSending);
                if (success) {
                    return entity.getId();
                } else {
                    return 0;
                }
            } catch (Throwable e) {
                MyLog.e(e);
            }
        }
        return 0;
    }

    private long insertMessage(MessageEntity entity) {
        return insertMessage(entity, true);
    }

    /**
     * update message to message tbl by default
     */
    public boolean updateMessageDefault(MessageEntity entity) {
        // Passes isSending as true.
        return updateMessage(entity, true);
    }

    public boolean updateMessage(MessageEntity entity, boolean isSending) {
        try {
            if (entity != null) {
                // Returns true only when at least one row changed; a null entity or an exception
                // gives false.
                int count = MessageDao.getInstance(mSubBiz).updateMessage(entity, isSending);
                if (count > 0) {
                    return true;
                }
            }
        } catch (Throwable e) {
            MyLog.e(e);
        }
        return false;
    }

    public boolean markMessagesRead(String targetId, int targetType, long seqId) {
        boolean success = false;
        ContentValues contentValues = new ContentValues();
        // readStatus becomes 0 for every row of the target with seq up to and including seqId, so
        // one call covers all earlier messages.
        contentValues.put("readStatus", 0);
        StringBuilder selection = new StringBuilder();
        selection.append("targetType").append("=?")
                .append(" AND ")
                .append("target").append("=?")
                .append(" AND ")
                .append("seq").append("<=?");
        try {
            int count = MessageDao.getInstance(mSubBiz).update(contentValues, selection.toString(),
                    new String[]{String.valueOf(targetType), targetId, String.valueOf(seqId)}, false);
            // False when no row matched, for example when seqId is below every stored seq.
            success = count > 0;
        } catch (Throwable e) {
            MyLog.e(e);
        }
        return success;
    }

    /**
     * Marks a sending message (outboundStatus 2) as sent (outboundStatus 1).
     */
    public boolean markMessageSent(String targetId, int targetType, long clientSeq, long seq, long sentTime, int accountTypeTo, int priority, int categroyId) {
        boolean success = false;
        ContentValues contentValues = new ContentValues();
        contentValues.put("outboundStatus", 1);
        contentValues.put("seq", seq);
        contentValues.put("sentTime", sentTime);
        contentValues.put("priority", priority);
        contentValues.put("categoryId", categroyId);
        // An accountTypeTo of 0 leaves the stored accountType as it is.
        if (accountTypeTo != 0) {
            contentValues.put("accountType", accountTypeTo);
        }
        StringBuilder whereCaluse = new StringBuilder(64);
        whereCaluse.append("targetType =? AND target =? ")
                .append(" AND ").append("clientSeq").append("=?").append(" AND ").append("outboundStatus").append("=?");
        try {
            int count = MessageDao.getInstance(mSubBiz).update(contentValues, whereCaluse.toString(),
                    new String[]{String.valueOf(targetType), targetId, String.valueOf(clientSeq), "2"}, true);
            success = count > 0;
        } catch (Throwable e) {
            MyLog.e(e);
        }

        return success;
    }

    public boolean deleteMessages(String targetId, int targetType, boolean notify) throws Exception {
        boolean success = false;
        try {
            // Deletes every row of the target; notify is passed on to the DAO.
            int count = MessageDao.getInstance(mSubBiz).delete("targetType =? AND target =? ",
                    new String[]{String.valueOf(targetType), String.valueOf(targetId)}, notify);
            success = count > 0;
        } catch (Throwable e) {
            MyLog.e(e);
            // Failures are logged and then turned into a MessageException with code 1001, unlike
            // the other writers here, which only return false.
            throw new MessageException(1001);
        }
        return success;
    }

    public boolean recallMessage(String targetId, int targetType, long clientSeq, long seq, boolean isSending) {
        boolean success = false;
        StringBuilder whereClause = new StringBuilder(32);
        whereClause.append("targetType =? AND target =? ")
                .append(" AND ").append("clientSeq").append("=?");
        ContentValues values = new ContentValues();
        // The row keeps its clientSeq but takes msgType 100, which puts it in the 100–199 range
        // excluded by the filtered queries, and a placeholder whose min and max are both seq.
        values.put("msgType", 100);
        ConversationPlaceholder seqRange = new ConversationPlaceholder(seq, seq);
        values.put("placeHolder", StringUtils.getStringNotNull(seqRange.toJSONString()));
        try {
            int count = MessageDao.getInstance(mSubBiz).update(values, whereClause.toString(),
                    new String[]{String.valueOf(targetType), targetId, String.valueOf(clientSeq)}, isSending);
            success = count > 0;
            // The TargetRequest event is posted even when no row matched; it is skipped only if
            // the update throws.
            EventBus.getDefault().post(new TargetRequest(targetId, targetType).setSubBiz(mSubBiz));
        } catch (Throwable e) {
            MyLog.e(e);
        }
        return success;
    }

    /**
     * Counts all rows of the DAO's first table under a read lock; any error yields 0, which keeps
     * clearCapacityAsync from trimming.
     */
    int getMessageCount() {
        Cursor cursor = null;
        int count = 0;
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("SELECT COUNT(*) FROM ").append(MessageDao.getInstance(mSubBiz).getDatabaseHelper().getFirstTableProperty().getTableName()).append(";");
            MessageDao.getInstance(mSubBiz).getDatabaseHelper().tryLockRead();
            cursor = MessageDao.getInstance(mSubBiz).getReadableDatabase().rawQuery(sb.toString(), null);
            if (cursor != null && cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
        } catch (Throwable e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            try {
                // The unlock runs in finally even when locking or the query failed, and its own
                // errors are ignored.
                MessageDao.getInstance(mSubBiz).getDatabaseHelper().tryUnlockRead();
            } catch (Throwable e) {
            }
        }
        return count;
    }

    private void trimAllTargets() {
        Cursor cursor = null;
        try {
            // targets holding more than MESSAGE_KEEP_COUNT messages, with their max seq
            StringBuilder sb = new StringBuilder();
            // Groups by target alone, so rows with the same target id but different targetTypes
            // are counted together. Only targets with more than MESSAGE_KEEP_COUNT rows come back,
            // each with its highest seq.
            sb.append("select target ,maxSeq from (select target ,count(*) as msgCount ,max(seq) as maxSeq from  ")
                    .append(MessageDao.getInstance(mSubBiz).getDatabaseHelper().getFirstTableProperty().getTableName())
                    .append("  group by target ) where  msgCount>").append(MESSAGE_KEEP_COUNT).append(";");
            MessageDao.getInstance(mSubBiz).getDatabaseHelper().tryLockRead();
            cursor = MessageDao.getInstance(mSubBiz).getReadableDatabase().rawQuery(sb.toString(), null);
            if (cursor != null && cursor.moveToFirst()) {
                // The first row is handled before the loop because moveToFirst already positioned
                // the cursor; the rest follow through moveToNext. trimTarget runs while this read
                // lock is still held and the cursor is still open.
                trimTarget(cursor.getString(0), cursor.getLong(1));
                while (cursor.moveToNext()) {
                    trimTarget(cursor.getString(0), cursor.getLong(1));
                }
            }
        } catch (Throwable e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            try {
                MessageDao.getInstance(mSubBiz).getDatabaseHelper().tryUnlockRead();
            } catch (Throwable e) {
            }
        }
    }

    /**
     * delete old messages by maxSeq, aka the newest message seq of target in DB
     */
    void trimTarget(String targetId, long maxSeq) {
        try {
            // The cut is by seq, not by row count. For maxSeq 200 it deletes seq < 170 and keeps
            // seq 170 to 200, so gaps in seq can leave fewer than MESSAGE_KEEP_COUNT rows.
            MessageDao.getInstance(mSubBiz).delete("target=? AND seq<?",
                    new String[]{String.valueOf(targetId), String.valueOf(maxSeq - MESSAGE_KEEP_COUNT)}, false);
        } catch (Throwable tr) {
            MyLog.e(TAG + tr);
        }
    }

    /**
     * Expects seq in descending order. Neighbours that differ by 0 or 1 are continuous. A larger
     * gap passes only if the earlier entry's placeholder has a minSeq 0 or 1 above the next seq.
     * Example: seqs 10 and 7 pass when 10's placeholder minSeq is 8. A null or empty list gives
     * false, and a single entry gives true.
     */
    public static boolean isSeqContinuous(List<MessageEntity> messageEntityList) {
        if (messageEntityList == null || messageEntityList.size() == 0) {
            return false;
        }

        if (messageEntityList.size() == 1) {
            return true;
        }

        boolean isContinuous = true;
        // The loop keeps going after a gap is found, but the result stays false once any pair
        // fails.
        for (int i = 0; i < messageEntityList.size() - 1; i++) {
            if (messageEntityList.get(i).getSeq() - messageEntityList.get(i + 1).getSeq() != 1L &&
                    messageEntityList.get(i).getSeq() - messageEntityList.get(i + 1).getSeq() != 0) {
                if (messageEntityList.get(i).getPlaceHolder() == null ||
                        (messageEntityList.get(i).getPlaceHolder().getMinSeq() - messageEntityList.get(i + 1).getSeq() != 1 &&
                                messageEntityList.get(i).getPlaceHolder().getMinSeq() - messageEntityList.get(i + 1).getSeq() != 0)) {
                    isContinuous = false;
                }
            }
        }
        return isContinuous;
    }

    /**
     * Returns at once; the count and any trimming run on the shared async executor, with failures
     * only logged.
     */
    public void clearCapacityAsync() {
        AsyncExecutors.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (getMessageCount() > MAX_MESSAGE_CAPACITY) {
                        trimAllTargets();
                    }
                } catch (Throwable e) {
                    MyLog.e("clearMessageCapacityAsyc error:" + e);
                }
            }
        });
    }

    /**
     * Last id handed out, shared by every MessageBiz instance and guarded by the MessageBiz class
     * lock; -1 means not yet set, and any value <= 0 triggers initialization.
     */
    private static long sBaseId = -1;

    /**
     * Starts from the current time in millis, or from the DAO's max id plus 1 if that is larger,
     * so new ids stay above stored ones. If reading the max id fails, only the clock is used.
     */
    private synchronized long initIdGenerator() {

        long systemMills = System.currentTimeMillis();
        long maxId = 0;
        try {
            maxId = MessageDao.getInstance(mSubBiz).getMaxId();
        } catch (Exception e) {
            MyLog.e(TAG + e);
        } catch (Error error) {
            MyLog.e(TAG + error);
        }

        if (maxId > systemMills) {
            systemMills = maxId + 1;
        }

        MyLog.v(TAG + ", the sBaseId is initialized to be " + systemMills);

        return systemMills;
    }

    public long getNewId() {
        // Locks on the class, not the instance, because sBaseId is static and shared across
        // sub-businesses.
        synchronized (MessageBiz.class) {
            if (sBaseId <= 0) {
                sBaseId = initIdGenerator();
            }

            sBaseId += 1;
            long systemMills = System.currentTimeMillis();
            // Each id is the larger of last id + 1 and the current time. Example: last 1000 at
            // time 999 gives 1001; last 1000 at time 2000 gives 2000. Ids therefore always
            // increase and never fall behind the clock.
            sBaseId = systemMills > sBaseId ? systemMills : sBaseId;
            MyLog.v(TAG + ", getNewId=  " + sBaseId);

            return sBaseId;
        }
    }

    public MessageReceipt saveReceipt(MessageReceipt receipt, boolean isReady) {
        MessageReceipt EaveReceipt = getReceiptBySeq(receipt.getTargetId(), receipt.getTargetType(), receipt.getSeqId());
        // A stored receipt with the same or a later serverTime wins and is returned without
        // writing. Example: stored 500 and new 500 keeps the stored one; new 501 is inserted.
        if (EaveReceipt != null && EaveReceipt.getServerTime() >= receipt.getServerTime()) {
            return EaveReceipt;
        }
        // The result of the insert is not checked; the new receipt is returned either way.
        MessageSeqDao.getInstance(mSubBiz).insert(receipt, isReady);
        return receipt;
    }

    private boolean insertReceipt(MessageReceipt receipt) {
        return MessageSeqDao.getInstance(mSubBiz).insert(receipt, true);
    }


    @Nullable
    public MessageReceipt getReceiptBySeq(String targetId, int targetType, long seqId) {
        // Takes the first matching receipt; an empty or failed query gives null.
        List<MessageReceipt> results = queryReceipts("targetType =? AND target =? AND seq =? ",
                new String[]{String.valueOf(targetType), targetId, String.valueOf(seqId)});
        return CollectionUtils2.isEmpty(results) ? null : results.get(0);
    }

    @NonNull
    private List<MessageReceipt> getReceiptsBySeqs(String targetId, int targetType, List<Long> seqIds) {
        List<MessageReceipt> receipts;
        // The empty and single-seq cases are handled separately; only the multi-seq branch builds
        // an IN list.
        if (CollectionUtils2.isEmpty(seqIds)) {
            MyLog.e("KwaiMessageBiz: getMessageReceiptStatusBySeq empty");
            receipts = Collections.emptyList();
        } else if (seqIds.size() == 1) {
            MessageReceipt receipt = getReceiptBySeq(targetId, targetType, seqIds.get(0));
            receipts = receipt != null ? Collections.singletonList(receipt) : Collections.emptyList();
        } else {
            StringBuilder sb = new StringBuilder();
            // Here target is bound before targetType, the reverse of getReceiptBySeq, and
            // whereArgs follows the same order.
            sb.append("target=? AND targetType=? AND seq in (");
            for (Long seqId : seqIds) {
                sb.append("?,");
            }
            // Drops the trailing comma. Three seqs give "seq in (?,?,?)" and a whereArgs of length
            // 5.
            sb.deleteCharAt(sb.length() - 1);
            sb.append(")");
            String[] whereArgs = new String[2 + seqIds.size()];
            whereArgs[0] = targetId;
            whereArgs[1] = String.valueOf(targetType);
            for (int i = 0; i < seqIds.size(); ++i) {
                whereArgs[2 + i] = String.valueOf(seqIds.get(i));
            }
            receipts = queryReceipts(sb.toString(), whereArgs);
        }
        return receipts;
    }

    /**
     * Wraps getReceiptBySeq, returning a one-element list or an empty list.
     */
    private List<MessageReceipt> getReceiptsBySeq(String targetId, int targetType, Long seqId) {
        MessageReceipt receipt = getReceiptBySeq(targetId, targetType, seqId);
        return receipt != null ? Collections.singletonList(receipt) : Collections.emptyList();
    }

    /**
     * Same IN query as getReceiptsBySeqs but without its empty or single-item handling, so seqIds
     * must be non-empty.
     */
    private List<MessageReceipt> queryReceiptsBySeqs(String targetId, int targetType, List<Long> seqIds) {
        StringBuilder sb = new StringBuilder();
        sb.append("target=? AND targetType=? AND seq in (");
        for (Long seqId : seqIds) {
            sb.append("?,");
        }
        sb.deleteCharAt(sb.length() - 1);
        sb.append(")");
        String[] whereArgs = new String[2 + seqIds.size()];
        whereArgs[0] = targetId;
        whereArgs[1] = String.valueOf(targetType);
        for (int i = 0; i < seqIds.size(); ++i) {
            whereArgs[2 + i] = String.valueOf(seqIds.get(i));
        }
        return queryReceipts(sb.toString(), whereArgs);
    }

    @Nullable
    public List<MessageReceipt> queryReceipts(String whereClause, String[] whereArgs) {
        List<MessageReceipt> receipts = null;
        try {
            // Returns null when the query throws, so callers must check the result for null.
            receipts = MessageSeqDao.getInstance(mSubBiz).queryList(whereClause, whereArgs, null, null, null, null);
        } catch (Throwable e) {
            MyLog.e(e);
        }
        return receipts;
    }
}
