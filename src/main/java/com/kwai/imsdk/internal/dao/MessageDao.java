package com.kwai.imsdk.internal.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import com.kwai.chat.components.clogic.data.GlobalData;
import com.kwai.chat.components.mydao.ContentValuesable;
import com.kwai.chat.components.mydao.db.DatabaseHelper;
import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.chat.sdk.signal.BizDispatcher;
import com.kwai.chat.sdk.signal.KwaiSignalManager;
import com.kwai.imsdk.internal.conversation.MessageEntity;
import com.kwai.imsdk.internal.database.MessageDatabaseHelper;
import com.kwai.imsdk.internal.request.EventRequest;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * One instance per subBiz, created by mDispatcher. Writes hold the helper's write lock. When
 * notifying, changes are posted on EventBus as an EventRequest: 1 for insert, 2 for update, 3 for
 * delete.
 */
public final class MessageDao extends SqlMonitorDao{
    public static final String targetWhere = "targetType =? AND target =? ";
    /**
     * These five columns together pick out a single message row. Every caller builds its arguments
     * in exactly this order.
     */
    private static final String uniqueKeyWhere = "clientSeq =? AND seq =? AND sender =? AND targetType =? AND target =? ";
    public static final String msgTypeWhere = "msgType<100 OR msgType>199";
    /**
     * One DAO per subBiz. getDefaultInstance asks for the null subBiz.
     */
    protected static final BizDispatcher<MessageDao> mDispatcher = new MultitonDispatcher<MessageDao>() {
        @Override
        protected MessageDao create(String subBiz) {
            return new MessageDao(new MessageDatabaseHelper(subBiz), GlobalData.app(), subBiz);
        }
    };

    @Override
    protected DatabaseHelper createDatabaseHelper(String subBiz) {
        return new MessageDatabaseHelper(subBiz);
    }

    private MessageDao(DatabaseHelper helper, Context context, String subBiz) {
        super(helper, context,subBiz);
    }

    @Override
    public int update(ContentValuesable data) {
        MessageEntity uiMessage = (MessageEntity) data;
        return updateMessage(uiMessage, true);
    }

    /**
     * A null message writes nothing and returns 0. The row is matched on the five-column
     * uniqueKeyWhere key.
     */
    public int updateMessage(MessageEntity message, boolean immediateFlash) {
        if (message != null) {
            return update(message.toContentValues(), uniqueKeyWhere, new String[]{String.valueOf(message.getClientSeq()),
                    String.valueOf(message.getSeq()), String.valueOf(message.getSender()), String.valueOf(message.getTargetType()),
                    String.valueOf(message.getTarget())}, immediateFlash);
        }
        return 0;
    }

    private int updateMessageAndNotify(MessageEntity message) {
        return updateMessage(message,true);
    }

    @Override
    @Deprecated
    public int update(ContentValues contentValues, String whereClause, String[] whereArgs, boolean notifyDataChange) {
        List<MessageEntity> messages = null;
        HashSet<Pair<Integer, String>> targets = null;
        // Matching rows are read before the write, because the UPDATE may change the key columns
        // and the WHERE clause would then no longer find them. The event carries these rows
        // patched in memory with the new values.
        if (notifyDataChange) {
            messages = queryList(whereClause, whereArgs, null, null, null, null);
            if (messages != null && !messages.isEmpty()) {
                // Sized at 1.5 times the row count so the set never rehashes at the default 0.75
                // load factor. For example, 10 rows give capacity 15, and 15 × 0.75 = 11.25 is at
                // least 10.
                targets = new HashSet<>((int)(messages.size()*1.5));
                for (int i = 0; i < messages.size(); i++) {
                    messages.get(i).updateByContentValues(contentValues);
                    targets.add(new Pair(messages.get(i).getTargetType(), messages.get(i).getTarget()));
                }
            }
        }
        int updateCount;
        try {
            // Taken inside the try so the finally always releases it, even if the table lookup or
            // the update throws.
            getDatabaseHelper().tryLockWrite();

            String tableName = getDatabaseHelper().getFirstTableProperty().getTableName();
            // CONFLICT_REPLACE: if the new values collide with a unique constraint, the
            // conflicting row is removed rather than the update failing.
            updateCount = getWritableDatabase().updateWithOnConflict(tableName,
                    contentValues, whereClause, whereArgs, SQLiteDatabase.CONFLICT_REPLACE);
            MyLog.v(tableName
                    + String.format(", update KwaiMessage %s data", updateCount));
        } finally {
            getDatabaseHelper().tryUnlockWrite();
        }
        // If the pre-read found no rows, targets and messages are still null here and are posted
        // as such.
        if (updateCount > 0 && notifyDataChange) {
            EventRequest event = new EventRequest(2);
            event.setSessionKeys(targets);
            event.setMessages(messages);
            event.setSubBiz(subBiz);
            EventBus.getDefault().post(event);
        }
        return updateCount;
    }

    @Override
    public int delete(ContentValuesable data) {
        MessageEntity uiMessage = (MessageEntity) data;
        return deleteMessage(uiMessage);
    }

    private int deleteMessage(MessageEntity message) {
        if (message != null) {
            return delete(uniqueKeyWhere,
                    new String[]{String.valueOf(message.getClientSeq()),
                            String.valueOf(message.getSeq()), String.valueOf(message.getSender()), String.valueOf(message.getTargetType()),String.valueOf(message.getTarget())});
        }
        return 0;
    }

    @Override
    public int delete(String whereClause, String[] whereArgs, boolean notifyDataChange) {
        List<MessageEntity> messages = null;
        HashSet<Pair<Integer, String>> targets = null;
        // The rows must be read before the DELETE, since afterwards they no longer exist to
        // report.
        if (notifyDataChange) {
            messages = queryList(whereClause, whereArgs, null, null, null, null);
            if (messages != null && !messages.isEmpty()) {
                targets = new HashSet<>((int)(messages.size()*1.5));
                for (int i = 0; i < messages.size(); i++) {
                    targets.add(new Pair(messages.get(i).getTargetType(), messages.get(i).getTarget()));
                }
            }
        }
        int deleteCount;
        try {
            getDatabaseHelper().tryLockWrite();

            String tableName = getDatabaseHelper().getFirstTableProperty().getTableName();
            deleteCount = getWritableDatabase().delete(tableName, whereClause, whereArgs);
            MyLog.v(tableName
                    + String.format(", delete KwaiMessage %s data", deleteCount));
        } finally {
            getDatabaseHelper().tryUnlockWrite();
        }
        if (deleteCount > 0 && notifyDataChange) {
            EventRequest event = new EventRequest(3);
            event.setSessionKeys(targets);
            event.setMessages(messages);
            event.setSubBiz(subBiz);
            EventBus.getDefault().post(event);
        }
        return deleteCount;
    }

    @Override
    protected List<String> getLogicalPrimaryKeyColunmName() {
        // This DAO declares no logical primary key.
        return null;
    }

    @Override
    protected ContentValuesable getDataObject(Cursor dataCursor) {
        return new MessageEntity(dataCursor);
    }

    @Override
    protected ContentValuesable getDataObject(ContentValues cv) {
        return new MessageEntity(cv);
    }

    private static MessageEntity messageFromCursor(Cursor dataCursor) {
        return new MessageEntity(dataCursor);
    }

    private static MessageEntity messageFromValues(ContentValues cv) {
        return new MessageEntity(cv);
    }

    /**
     * Returns false when there is no client user info or no user id. Otherwise it compares the
     * user id with the "sender" column.
     */
    private static boolean isSentByCurrentUser(ContentValues cv) {
        return KwaiSignalManager.getInstance().getClientUserInfo() != null
                && KwaiSignalManager.getInstance().getClientUserInfo().getUserId() != null
                && KwaiSignalManager.getInstance().getClientUserInfo().getUserId().equals(cv.getAsString("sender"));
    }

    @Override
    public int bulkInsert(ContentValues[] values, boolean notifyDataChange) {
        int updateCount = 0;
        if (values != null && values.length > 0) {
            // Dedupes the input by the key joined with NUL separators, and a later entry with the
            // same key overwrites an earlier one. Every entry needs targetType, because
            // getAsInteger is unboxed to int.
            HashMap<String, ContentValues> valuesMap = new HashMap<>((int)(values.length*1.5));
            ArrayList<MessageEntity> messages = new ArrayList<>(values.length);
            HashSet<Pair<Integer, String>> targets = new HashSet<>((int) (values.length * 1.5));
            // Per-conversation count of inserted rows whose readStatus and localStatus are both 1.
            HashMap<Pair<Integer, String>, Integer> kMap = new HashMap<>((int) (values.length * 1.5));
            for (ContentValues contentValues : values) {
                int targetType = contentValues.getAsInteger("targetType");
                String target = contentValues.getAsString("target");
                StringBuilder sb = new StringBuilder();
                sb.append(contentValues.getAsLong("clientSeq")).append('\u0000').append(contentValues.getAsLong("seq")).append('\u0000').append(contentValues.getAsString("sender")).append('\u0000').append(targetType).append('\u0000').append(target);
                valuesMap.put(sb.toString(),contentValues);
            }
            SQLiteDatabase db = getWritableDatabase();
            String tableName = getDatabaseHelper().getFirstTableProperty().getTableName();
            try {
                getDatabaseHelper().tryLockWrite();

                // HashMap order: rows are inserted in no particular order, not in input order.
                Collection<ContentValues> cvCollection = valuesMap.values();
                // One transaction for the whole batch. An SQLException on a single row is logged
                // and that row is skipped. Any other exception skips setTransactionSuccessful, so
                // endTransaction rolls the batch back.
                db.beginTransaction();
                long rowId;
                try {
                    for (ContentValues contentValues : cvCollection) {
                        // Reset so a row whose insert threw is not counted using the previous
                        // row's id.
                        rowId = 0;
                        try {
                            rowId = db.insertWithOnConflict(tableName, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                            MyLog.v("KwaiMessageDao bulkinsert, tableName=" + tableName + ", rowId=" + rowId + ",seq:" + contentValues.getAsLong("seq"));
                        } catch (SQLException e) {
                            MyLog.e(e);
                        }
                        // insertWithOnConflict returns -1 on failure, so only rows actually
                        // written are counted and reported.
                        if (rowId > 0) {
                            updateCount++;
                            final MessageEntity message = new MessageEntity(contentValues);
                            messages.add(message);
                            Pair<Integer, String> keyPair = new Pair(message.getTargetType(), message.getTarget());
                            targets.add(keyPair);

                            final boolean isUnreadMessage = message.getReadStatus() == 1;
                            final boolean isAvailableMessage = message.getLocalStatus() == 1;
                            if (isUnreadMessage && isAvailableMessage) {
                                Integer c = kMap.get(keyPair);
                                if (c != null) {
                                    kMap.put(keyPair,c + 1);
                                }
                                else {
                                    kMap.put(keyPair,1);
                                }
                            }

                        }
                    }
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    MyLog.e(e);
                    updateCount = 0;
                    messages.clear();
                    targets.clear();
                    kMap.clear();
                } finally {
                    db.endTransaction();
                }
            } finally {
                getDatabaseHelper().tryUnlockWrite();
            }
            MyLog.v(tableName +
                    String.format(", bulkInsert() insert %s data", updateCount));
            // Unlike update and delete, this posts even when nothing was inserted.
            if (notifyDataChange) {
                EventRequest event = new EventRequest(1);
                event.setMessages(messages);
                event.setSessionKeys(targets);
                event.keyCounts = kMap;
                event.setSubBiz(subBiz);
                EventBus.getDefault().post(event);
            }
        }
        // Number of rows written, after deduplication.
        return updateCount;
    }

    public static MessageDao getInstance(String subBiz) {
        return mDispatcher.get(subBiz);
    }
    public static MessageDao getDefaultInstance() {
        return getInstance(null);
    }

}
