/*
 * Subclasses supply the row mapping, the bulk insert and the object-based update and delete. This
 * base runs single-row insert, selection-based update and delete, and queries against the table
 * named by the helper's first table property. Each write holds the helper's write lock and each
 * read its read lock, both released in finally. Failures are logged and show up as a false, 0 or
 * empty result instead of an exception.
 */
package com.kwai.chat.components.mydao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.kwai.chat.components.mydao.db.DatabaseHelper;
import com.kwai.chat.components.mydao.db.SQLiteOpenHelperImpl;
import com.kwai.chat.components.mydao.event.DatabaseChangedEvent;
import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.chat.components.utils.CloseUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Base of the DAOs: one table (the DatabaseHelper's first) in one SQLite database, with reads and
 * writes under the helper's lock, and a DatabaseChangedEvent on EventBus after each change when
 * notifyChange is set.
 */
public abstract class DaoImpl<T extends ContentValuesable> {

    protected DatabaseHelper mDbHelper;
    protected Context mContext;
    private SQLiteOpenHelperImpl mOpenHelper;

    public DaoImpl(DatabaseHelper databaseHelper, Context context) {
        updateDatabaseHelper(databaseHelper, context);
    }

    /** Switches to another database (for example another user's); the old one is closed. */
    public synchronized void updateDatabaseHelper(DatabaseHelper databaseHelper, Context context) {
        // The previous open helper is closed first, and any failure in doing so is ignored, so
        // switching databases cannot throw from this step.
        if (mOpenHelper != null) {
            try {
                mOpenHelper.close();
            } catch (Exception ignored) {
            }
        }
        mDbHelper = databaseHelper;
        // The application context is used in place of the given one when it exists; a null context
        // stays null and is passed on like that.
        mContext = context == null ? null : context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        mOpenHelper = new SQLiteOpenHelperImpl(databaseHelper, mContext);
    }

    public DatabaseHelper getDatabaseHelper() {
        return mDbHelper;
    }

    /**
     * Synchronized like updateDatabaseHelper, so the open helper cannot be replaced while a
     * database is being obtained from it.
     */
    public synchronized SQLiteDatabase getWritableDatabase() {
        return mOpenHelper.getWritableDatabase();
    }

    public synchronized SQLiteDatabase getReadableDatabase() {
        return mOpenHelper.getReadableDatabase();
    }

    protected String getTableName() {
        return mDbHelper.getFirstTableProperty().getTableName();
    }

    protected abstract T getDataObject(Cursor cursor);

    protected abstract T getDataObject(ContentValues values);

    public abstract int bulkInsert(ContentValues[] values, boolean notifyChange);

    public int bulkInsert(List<T> objects) {
        return bulkInsert(objects, true);
    }

    /** Inserts (or, by the DAO's rule, updates) these objects. */
    public int bulkInsert(List<T> objects, boolean notifyChange) {
        // Null or empty input returns 0 without reaching the subclass's bulk insert.
        if (objects == null || objects.isEmpty()) {
            return 0;
        }
        ContentValues[] values = new ContentValues[objects.size()];
        // Each object becomes one ContentValues at the same position, so three objects give an
        // array of three.
        for (int i = 0; i < values.length; i++) {
            values[i] = objects.get(i).toContentValues();
        }
        return bulkInsert(values, notifyChange);
    }

    /** Deletes the row of this object. */
    public abstract int delete(T data);

    /** Updates the row of this object. */
    public abstract int update(T data);

    private void post(int type, List<T> objects) {
        // The event is tagged with the table and database name and carries the changed objects
        // under the given change type.
        DatabaseChangedEvent event = new DatabaseChangedEvent(getTableName(), mDbHelper.getDatabaseName());
        event.addChangedDataList(type, objects);
        EventBus.getDefault().post(event);
    }

    public boolean insert(T data) {
        return insert(data, true);
    }

    /** Inserts the row; a row with the same key is replaced, as the message DAOs' own writes do. */
    public boolean insert(T data, boolean notifyChange) {
        if (data == null) {
            return false;
        }
        // insertWithOnConflict returns -1 on failure, and -1 also remains when an exception is
        // caught, so rowId >= 0 means the row was written.
        long rowId = -1;
        try {
            mDbHelper.tryLockWrite();
            rowId = getWritableDatabase().insertWithOnConflict(getTableName(), null, data.toContentValues(),
                    SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            MyLog.e("DaoImpl", "insert " + getTableName() + " failed", e);
        } finally {
            mDbHelper.tryUnlockWrite();
        }
        // No event goes out for a failed insert or when notifyChange is false.
        if (rowId >= 0 && notifyChange) {
            post(DatabaseChangedEvent.EVENT_TYPE_INSERT, Collections.singletonList(data));
        }
        return rowId >= 0;
    }

    public int update(ContentValues values, String selection, String[] selectionArgs, boolean notifyChange) {
        List<T> changed = null;
        // The matching rows are read before the update and patched in memory with the same values,
        // so the event holds their new state without a second query. With notifyChange false
        // nothing is read and changed stays null.
        if (notifyChange) {
            changed = queryList(selection, selectionArgs, null, null, null, null);
            for (T t : changed) {
                t.updateByContentValues(values);
            }
        }
        int count = 0;
        try {
            mDbHelper.tryLockWrite();
            count = getWritableDatabase().update(getTableName(), values, selection, selectionArgs);
        } catch (Exception e) {
            MyLog.e("DaoImpl", "update " + getTableName() + " failed", e);
        } finally {
            mDbHelper.tryUnlockWrite();
        }
        // Nothing is posted when no row matched or the update failed.
        if (count > 0 && notifyChange) {
            post(DatabaseChangedEvent.EVENT_TYPE_UPDATE, changed);
        }
        return count;
    }

    public int update(ContentValues values, String selection, String[] selectionArgs) {
        return update(values, selection, selectionArgs, true);
    }

    public int delete(String selection, String[] selectionArgs) {
        return delete(selection, selectionArgs, true);
    }

    public int delete(String selection, String[] selectionArgs, boolean notifyChange) {
        // Rows have to be read before the delete, because afterwards they can no longer be queried
        // to fill the event.
        List<T> deleted = notifyChange ? queryList(selection, selectionArgs, null, null, null, null) : null;
        int count = 0;
        try {
            mDbHelper.tryLockWrite();
            count = getWritableDatabase().delete(getTableName(), selection, selectionArgs);
        } catch (Exception e) {
            MyLog.e("DaoImpl", "delete " + getTableName() + " failed", e);
        } finally {
            mDbHelper.tryUnlockWrite();
        }
        if (count > 0 && notifyChange) {
            post(DatabaseChangedEvent.EVENT_TYPE_DELETE, deleted);
        }
        return count;
    }

    /** Deletes every row of the table. */
    public int clearTable(boolean notifyChange) {
        // A null selection matches every row; with notifyChange set, the whole table is read first
        // to fill the event.
        return delete(null, null, notifyChange);
    }

    public List<T> queryList(String selection, String[] selectionArgs, String groupBy, String having,
                             String orderBy, String limit) {
        // The result is never null: a failed query returns the rows mapped before the failure,
        // possibly none.
        List<T> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            mDbHelper.tryLockRead();
            cursor = getReadableDatabase().query(getTableName(), null, selection, selectionArgs, groupBy, having,
                    orderBy, limit);
            while (cursor.moveToNext()) {
                T t = getDataObject(cursor);
                // Rows that the subclass maps to null are skipped.
                if (t != null) {
                    result.add(t);
                }
            }
        } catch (Exception e) {
            MyLog.e("DaoImpl", "query " + getTableName() + " failed", e);
        } finally {
            // The cursor is closed before the read lock is released, on success and on failure
            // alike.
            CloseUtils.closeQuietly(cursor);
            mDbHelper.tryUnlockRead();
        }
        return result;
    }

    /** The largest _id in the table, 0 when it is empty. */
    public long getMaxId() {
        Cursor cursor = null;
        try {
            mDbHelper.tryLockRead();
            // The table must have an _id column; otherwise the query fails, the failure is logged
            // and 0 is returned.
            cursor = getReadableDatabase().rawQuery("SELECT max(_id) FROM " + getTableName(), null);
            if (cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        } catch (Exception e) {
            MyLog.e("DaoImpl", "getMaxId " + getTableName() + " failed", e);
        } finally {
            CloseUtils.closeQuietly(cursor);
            mDbHelper.tryUnlockRead();
        }
        return 0;
    }
}
