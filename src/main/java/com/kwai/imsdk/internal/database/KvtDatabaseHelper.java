/*
 * Describes a key/value/type table, version 1, whose helper uses the no-argument base constructor.
 * Because of that constructor, mSubBiz stays null and mUserScoped stays true.
 */
package com.kwai.imsdk.internal.database;

import android.database.sqlite.SQLiteDatabase;

import com.kwai.chat.components.mydao.property.IndexProperty;
import com.kwai.chat.components.mydao.property.TableProperty;

public final class KvtDatabaseHelper extends BizDatabaseHelper {
    public static final String COLUMN_KEY = "key";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_VALUE = "value";
    private static final String DATABASE_NAME = "Kvt.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_NAME = "kvt_data";

    /**
     * No sub-business is passed, so the file name prefix comes from getBizPrefix with a null
     * mSubBiz.
     */
    public KvtDatabaseHelper() {
        TableProperty tableProperty = new TableProperty(TABLE_NAME);
        tableProperty.addColumnProperty(COLUMN_KEY, " TEXT ");
        tableProperty.addColumnProperty(COLUMN_VALUE, " TEXT ");
        tableProperty.addColumnProperty(COLUMN_TYPE, " INTEGER DEFAULT 0 ");
        IndexProperty indexProperty = new IndexProperty();
        // Only type is indexed, and key carries no unique constraint, so one key may appear in
        // several rows.
        indexProperty.addIndexColumnName(COLUMN_TYPE);
        tableProperty.addIndexProperty(indexProperty);
        addTableProperty(tableProperty);
    }

    @Override // com.kwai.chat.components.mydao.db.DatabaseHelper
    public final int getDatabaseVersion() {
        return 1;
    }

    @Override // com.kwai.imsdk.internal.database.BizDatabaseHelper
    public final String getDbFileName() {
        return DATABASE_NAME;
    }

    @Override // com.kwai.chat.components.mydao.db.DatabaseHelper
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }
}
