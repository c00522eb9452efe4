/*
 * Provides the single data access object for the monitor table, built on CommonDaoImpl, with rows
 * mapped to LinkMonitorDataObj. Its insert, delete and update overrides pass false for the base
 * class's notify flag. The object-based delete and update address a row by its _ID. The instance
 * is created when the class is first used and takes whatever context KwaiLinkGlobal holds at that
 * moment.
 */
package com.kwai.chat.kwailink.monitor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.kwai.chat.components.mydao.CommonDaoImpl;
import com.kwai.chat.components.mydao.db.DatabaseHelper;
import com.kwai.chat.kwailink.base.KwaiLinkGlobal;

import java.util.List;

class LinkMonitorDao extends CommonDaoImpl<LinkMonitorDataObj> {

    private static final String CRITERIA_ID = BaseColumns._ID + "=?";

    /**
     * Created on first use of the class; every LinkMonitorBiz call goes through this one instance.
     */
    private static LinkMonitorDao sInstance = new LinkMonitorDao(new LinkMonitorDatabaseHelper(), KwaiLinkGlobal.getContext());

    public static LinkMonitorDao getInstance() {
        return sInstance;
    }

    private LinkMonitorDao(DatabaseHelper helper, Context context) {
        super(helper, context);
    }

    @Override
    protected LinkMonitorDataObj getDataObject(Cursor cursor) {
        return new LinkMonitorDataObj(cursor);
    }

    @Override
    protected LinkMonitorDataObj getDataObject(ContentValues values) {
        return new LinkMonitorDataObj(values);
    }

    @Override
    public boolean insert(LinkMonitorDataObj data) {
        return super.insert(data, false);
    }

    @Override
    public int delete(String selection, String[] selectionArgs) {
        return super.delete(selection, selectionArgs, false);
    }

    @Override
    public int update(ContentValues values, String selection, String[] selectionArgs) {
        return super.update(values, selection, selectionArgs, false);
    }

    @Override
    protected List<String> getLogicalPrimaryKeyColunmName() {
        return null;
    }

    @Override
    public int delete(LinkMonitorDataObj data) {
        if (data != null) {
            // Deletes by primary key only and ignores the object's other fields; a null object
            // deletes nothing and returns 0.
            return delete(CRITERIA_ID, new String[]{String.valueOf(data.getId())});
        }

        return 0;
    }

    @Override
    public int update(LinkMonitorDataObj data) {
        if (data != null) {
            ContentValues values = data.toContentValues();
            // Writes all of the object's content values to the row with the same _ID.
            return update(values, CRITERIA_ID, new String[]{String.valueOf(data.getId())});
        }

        return 0;
    }

    @Override
    public int bulkInsert(ContentValues values[], boolean notify) {
        int count = 0;

        // Null or empty input returns 0 before any lock or transaction is taken.
        if (values == null || values.length <= 0) {
            return count;
        }

        // All inserts go into the helper's first table.
        String thiz = getDatabaseHelper().getFirstTableProperty().getTableName();
        try {
            // The outer finally releases the write lock even if opening the database or starting
            // the transaction fails.
            getDatabaseHelper().tryLockWrite();
            SQLiteDatabase db = getWritableDatabase();
            db.beginTransaction();
            long rowId = 0;
            try {
                for (ContentValues value : values) {
                    try {
                        // CONFLICT_REPLACE overwrites an existing row with the same key. A per-row
                        // SQLException counts as a miss and the loop continues. Example: three
                        // values with one failing give a count of 2, and the transaction commits.
                        rowId = db.insertWithOnConflict(thiz, null, value, SQLiteDatabase.CONFLICT_REPLACE);
                    } catch (SQLException e) {
                        rowId = 0;
                    }
                    if (rowId > 0) {
                        ++count;
                    }
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                // Any other exception skips setTransactionSuccessful, so endTransaction rolls back
                // every insert and 0 is returned.
                count = 0;
            } finally {
                db.endTransaction();
            }
        } finally {
            getDatabaseHelper().tryUnlockWrite();
        }

        return count;
    }
}
