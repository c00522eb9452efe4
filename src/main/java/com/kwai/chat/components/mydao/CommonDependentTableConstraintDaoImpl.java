/*
 * DAO base whose writes rely on SQLite conflict handling instead of a lookup. bulkInsert inserts
 * every row with insertWithOnConflict in one transaction under the helper's write lock, and update
 * uses updateWithOnConflict. Both use the algorithm from getConflictAlgorithm, which is REPLACE
 * unless overridden. When notifyChange is set, a DatabaseChangedEvent is posted on the default
 * EventBus, with the inserted objects under code 1 or the updated objects under code 2.
 */
package com.kwai.chat.components.mydao;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.kwai.chat.components.mydao.db.DatabaseHelper;
import com.kwai.chat.components.mydao.event.DatabaseChangedEvent;
import com.kwai.chat.components.mylogger.MyLog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * <p/>
 * 和 [CommonDaoImpl] 相比 不强制需要 primarykey 的存在
 */
public abstract class CommonDependentTableConstraintDaoImpl<T extends ContentValuesable> extends DaoImpl<T> {

    /**
     * The values 1 to 5 match SQLiteDatabase.CONFLICT_ROLLBACK through CONFLICT_REPLACE, so they
     * can be passed straight to the OnConflict methods.
     */
    public static final int CONFLICT_ALGORITHM_ROLLBACK = 1;
    public static final int CONFLICT_ALGORITHM_ABORT = 2;
    public static final int CONFLICT_ALGORITHM_FAIL = 3;
    public static final int CONFLICT_ALGORITHM_IGNORE = 4;
    public static final int CONFLICT_ALGORITHM_REPLACE = 5;

    public CommonDependentTableConstraintDaoImpl(DatabaseHelper databaseHelper, Context context) {
        super(databaseHelper, context);
    }

    /**
     * Null or empty input returns 0 without locking or posting an event.
     */
    @Override
    public int bulkInsert(ContentValues[] values, boolean notifyChange) {
        if (values == null || values.length <= 0) {
            return 0;
        } else {
            int insertCount = 0;
            List<T> insertObjects = new ArrayList<T>(values.length);
            SQLiteDatabase db;
            String tableName = getDatabaseHelper().getFirstTableProperty().getTableName();

            try {
                getDatabaseHelper().tryLockWrite();
                db = getWritableDatabase();
                db.beginTransaction();
                try {
                    for (ContentValues cv : values) {
                        long rowId = 0;
                        try {
                            // A per-row SQLException is dropped. Under IGNORE a conflicting row
                            // returns -1 and is not counted, while under REPLACE the old row is
                            // deleted and the new one counts as inserted.
                            rowId = db.insertWithOnConflict(tableName, null, cv, getConflictAlgorithm());
                        } catch (SQLException ex) {
                        }
                        if (rowId > 0) {
                            insertCount += 1;
                            insertObjects.add(getDataObject(cv));
                        }
                    }
                    // Commits all successful rows together; any other failure below zeroes the
                    // tally, and endTransaction then rolls back.
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    insertCount = 0;
                    insertObjects.clear();
                } finally {
                    db.endTransaction();
                }
            } finally {
                getDatabaseHelper().tryUnlockWrite();
            }

            if (DaoLogLevelControl.enableDebugLog()) {
                MyLog.d(tableName + String.format(", bulkInsert() insert %s data", insertCount));
            }

            if (notifyChange) {
                DatabaseChangedEvent event = new DatabaseChangedEvent(tableName, getDatabaseHelper().getDatabaseName());
                event.addChangedDataList(1, insertObjects);
                EventBus.getDefault().post(event);
            }

            return insertCount;
        }
    }

    /**
     * With notifyChange, the matching rows are read before the update, while the selection still
     * matches them, and are patched in memory. The event therefore carries the updated objects
     * without a second query. Without notifyChange no query is run.
     */
    @Override
    public int update(ContentValues values, String selection, String[] selectionArgs, boolean notifyChange) {
        List<T> refList = null;
        if (notifyChange) {
            refList = queryList(selection, selectionArgs, null, null, null, null);
            if (refList != null) {
                for (T t : refList) {
                    t.updateByContentValues(values);
                }
            }
        }

        int count;
        String tableName = mDbHelper.getFirstTableProperty().getTableName();
        try {
            mDbHelper.tryLockWrite();
            // There is no transaction here; the lock spans only this single update call.
            count = getWritableDatabase().updateWithOnConflict(tableName, values, selection, selectionArgs, getConflictAlgorithm());
            if (DaoLogLevelControl.enableDebugLog()) {
                MyLog.d(tableName + String.format(", update %s data", count));
            }
        } finally {
            mDbHelper.tryUnlockWrite();
        }
        // No event is posted when no row changed, even with notifyChange.
        if (count > 0) {
            if (notifyChange) {
                DatabaseChangedEvent event = new DatabaseChangedEvent(tableName, mDbHelper.getDatabaseName());
                event.addChangedDataList(2, refList);
                EventBus.getDefault().post(event);
            }
        }

        return count;
    }

    /**
     * Override to return another CONFLICT_ALGORITHM_* value; both bulkInsert and update use it.
     */
    public int getConflictAlgorithm() {
        return CONFLICT_ALGORITHM_REPLACE;
    }
}
