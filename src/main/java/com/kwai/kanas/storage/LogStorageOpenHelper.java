/*
 * Opens the log database through the DAO helper and handles schema version changes. A downgrade
 * drops every table and recreates the schema, losing stored records. An upgrade from below version
 * 2 adds the upload-state column with default 0.
 */
package com.kwai.kanas.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.kwai.kanas.db.greendao.DaoSession2;
import com.kwai.kanas.db.greendao.LogRecordDao;

import org.greenrobot.greendao.database.Database;

/**
 * DatabaseOpenHelper
 */
public final class LogStorageOpenHelper extends DaoSession2.DaoOpenHelper {
    public LogStorageOpenHelper(Context context, String name) {
        super(context, name);
    }

    private LogStorageOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    /**
     * delete all Tables
     *
     * @param db db
     */
    @Override
    public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        DaoSession2.dropAllTables(wrap(db));
        onCreate(db);
    }

    @Override
    public final void onUpgrade(Database db, int oldVersion, int newVersion) {
        // Existing rows get 0 in the new column, a state that queryPending returns.
        if(oldVersion < 2) {
            // 添加上传状态
            db.execSQL("ALTER TABLE LOG_RECORD ADD COLUMN " + LogRecordDao.Properties.UploadStat.columnName +
                    " " + "INTEGER " + "DEFAULT 0");
        }
    }
}
