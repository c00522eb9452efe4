package com.kwai.imsdk.internal.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.kwai.chat.components.clogic.data.GlobalData;
import com.kwai.chat.components.mydao.ContentValuesable;
import com.kwai.chat.components.mydao.DaoLogLevelControl;
import com.kwai.chat.components.mydao.db.DatabaseHelper;
import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.chat.components.utils.StringUtils;
import com.kwai.chat.sdk.signal.BizDispatcher;
import com.kwai.imsdk.internal.data.MessageReceipt;
import com.kwai.imsdk.internal.database.ReceiptDatabaseHelper;
import com.kwai.imsdk.internal.request.RecordListRequest;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * Per-subBiz DAO for message receipts. A row is identified by targetType, target and seq. Unlike
 * MessageDao, updates post no event.
 */
public final class MessageSeqDao extends SqlMonitorDao {
    private static final BizDispatcher<MessageSeqDao> mDispatcher = new MultitonDispatcher<MessageSeqDao>() {
        @Override
        protected MessageSeqDao create(String subBiz) {
            return new MessageSeqDao(new ReceiptDatabaseHelper(subBiz), GlobalData.app(), subBiz);
        }
    };
    /**
     * Arguments are given in the order targetType, target, seq, the same columns as
     * getLogicalPrimaryKeyColunmName.
     */
    public static final String seqWhere = "targetType =? AND target =? AND seq =? ";

    private MessageSeqDao(DatabaseHelper helper, Context context,String subBiz) {
        super(helper, context,subBiz);
    }

    @Override
    protected DatabaseHelper createDatabaseHelper(String subBiz) {
        return new ReceiptDatabaseHelper(subBiz);
    }


    @Override
    public int update(ContentValuesable data) {
        MessageReceipt readReceipt = (MessageReceipt) data;
        return updateSeq(readReceipt);
    }

    /**
     * Runs under the helper's write lock, released in finally. CONFLICT_REPLACE removes any row
     * the new values would collide with.
     */
    @Override
    public int update(ContentValues contentValues, String whereClause, String[] whereArgs) {
        int updateCount = 0;
        String tableName = mDbHelper.getFirstTableProperty()
                .getTableName();
        try {
            mDbHelper.tryLockWrite();
            SQLiteDatabase db = getWritableDatabase();
            updateCount = db.updateWithOnConflict(tableName, contentValues,
                    whereClause, whereArgs, SQLiteDatabase.CONFLICT_REPLACE);
            if (DaoLogLevelControl.enableDebugLog()) {
                MyLog.d(tableName + String.format(", update %s data", updateCount));
            }
        } finally {
            mDbHelper.tryUnlockWrite();
        }
        return updateCount;
    }

    @Override
    public int delete(ContentValuesable data) {
        MessageReceipt readReceipt = (MessageReceipt) data;
        return deleteSeq(readReceipt);
    }

    @Override
    public int bulkInsert(ContentValues[] values, boolean notifyDataChange) {
        int updateCount = 0;
        if (values != null && values.length > 0) {
            HashMap<String, ContentValues> valuesMap = new HashMap<>((int)(values.length * 1.5));
            // Initial capacity only; the list grows as needed. Above 4 values it starts at half,
            // e.g. 10 values give 5, and up to 4 it starts at the full count.
            ArrayList<MessageReceipt> messages = new ArrayList<>(values.length>4?values.length/2:values.length);
            for (ContentValues contentValues : values) {
                // Every entry needs targetType, because getAsInteger is unboxed to int.
                int targetType = contentValues.getAsInteger("targetType");
                String target = contentValues.getAsString("target");
                String seq = contentValues.getAsString("seq");
                StringBuilder sb = new StringBuilder();
                // Dedup key of targetType, target and seq, joined with NUL separators. A later entry
                // with the same key overwrites an earlier one.
                sb.append(targetType).append('\u0000').append(target).append('\u0000').append(seq);
                valuesMap.put(sb.toString(),contentValues);
            }
            SQLiteDatabase db = getWritableDatabase();
            String tableName = getDatabaseHelper().getFirstTableProperty()
                    .getTableName();
            try {
                getDatabaseHelper().tryLockWrite();

                // HashMap order: receipts are inserted in no particular order.
                Collection<ContentValues> cvCollection = valuesMap.values();
                // One transaction for the batch. A per-row SQLException is logged and that row
                // skipped. Any other exception leaves the transaction unmarked, so it rolls back.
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
                        // Only rows with a positive row id are counted and reported; -1 means the
                        // insert failed.
                        if (rowId > 0) {
                            updateCount++;
                            final MessageReceipt message = new MessageReceipt(contentValues);
                            messages.add(message);
                        }
                    }
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    MyLog.e(e);
                    updateCount = 0;
                    messages.clear();
                } finally {
                    db.endTransaction();
                }
            } finally {
                getDatabaseHelper().tryUnlockWrite();
            }
            MyLog.v(tableName + String.format(", bulkInsert() insert %s data", updateCount));
            // Posted even when no receipt was inserted, in which case the list is empty.
            if (notifyDataChange) {
                RecordListRequest recordListRequest = new RecordListRequest(messages);
                EventBus.getDefault().post(recordListRequest);
            }
            // Equals updateCount, since a receipt is added exactly when the count is incremented.
            return messages.size();
        } else {
            return 0;
        }
    }

    private static MessageReceipt seqFromCursor(Cursor dataCursor) {
        return new MessageReceipt(dataCursor);
    }

    private static MessageReceipt seqFromValues(ContentValues cv) {
        return new MessageReceipt(cv);
    }

    @Override
    protected List<String> getLogicalPrimaryKeyColunmName() {
        return Arrays.asList("targetType","target","seq");
    }

    @Override
    protected ContentValuesable getDataObject(android.database.Cursor dataCursor) {
        return seqFromCursor(dataCursor);
    }

    @Override
    protected ContentValuesable getDataObject(android.content.ContentValues cv) {
        return seqFromValues(cv);
    }

    /**
     * Both accessors are synchronized, so instance lookup is serialized.
     */
    public static synchronized MessageSeqDao getDefaultInstance() {
        return getInstance(null);
    }

    public static synchronized MessageSeqDao getInstance(String subBiz) {
        return mDispatcher.get(subBiz);
    }

    /**
     * A null receipt writes nothing and returns 0. Otherwise it updates with the notify flag set
     * to true.
     */
    private int updateSeq(MessageReceipt data) {
        if (data != null) {
            return update(data.toContentValues(), seqWhere, new String[]{String.valueOf(data.getTargetType()), StringUtils.getStringNotNull(data.getTargetId()), String.valueOf(data.getSeqId())}, true);
        }
        return 0;
    }

    /**
     * A null receipt deletes nothing and returns 0. Otherwise it deletes with the notify flag set
     * to true.
     */
    private int deleteSeq(MessageReceipt data) {
        if (data != null) {
            return delete(seqWhere,
                    new String[]{String.valueOf(data.getTargetType()), StringUtils.getStringNotNull(data.getTargetId()), String.valueOf(data.getSeqId())}, true);
        }
        return 0;
    }

}
