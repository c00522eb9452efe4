/*
 * Opens the emotion database through greenDAO's generated helper. Any schema version change, up or
 * down, drops every table and recreates it, so stored rows do not survive the change.
 */
package com.kwai.emotion.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.kwai.emotion.db.dao.DaoMaster;

import org.greenrobot.greendao.database.Database;

public final class EmotionDbOpenHelper extends DaoMaster.OpenHelper {
    public EmotionDbOpenHelper(Context context, String name) {
        super(context, name);
    }

    private EmotionDbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public final void onUpgrade(Database db, int oldVersion, int newVersion) {
        DaoMaster.dropAllTables(db, true);
        onCreate(db);
    }

    @Override
    public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The raw SQLiteDatabase is wrapped into greenDAO's Database so the same drop-and-create
        // path can be used.
        DaoMaster.dropAllTables(wrap(db), true);
        onCreate(wrap(db));
    }
}
