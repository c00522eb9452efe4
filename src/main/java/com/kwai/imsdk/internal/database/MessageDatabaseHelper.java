/*
 * Describes the message table and migrates it up to schema version 7. createTableProperty builds a
 * fresh table description on each call. The constructor registers it, and each rebuild path reuses
 * it to recreate the table and then every index in turn. onUpgrade runs one block per version
 * crossed, in ascending order. Column additions go through addLocalSortSeqColumn,
 * executeUpgradeSql or an inline loop, which all log each statement and fall back to a full
 * rebuild when one fails. The version 3 and 4 steps rebuild the table with no attempt to ALTER it.
 */
package com.kwai.imsdk.internal.database;

import android.database.sqlite.SQLiteDatabase;

import com.kwai.chat.components.mydao.constraint.TableUniqueConstraint;
import com.kwai.chat.components.mydao.property.IndexProperty;
import com.kwai.chat.components.mydao.property.TableProperty;
import com.kwai.chat.components.mylogger.MyLog;

public final class MessageDatabaseHelper extends BizDatabaseHelper {
    public static final String COLUMN_ACCOUNT_TYPE = "accountType";
    public static final String COLUMN_CATEGORY_ID = "categoryId";
    public static final String COLUMN_CLIENT_SEQ = "clientSeq";
    public static final String COLUMN_CONTENT_BYTES = "contentBytes";
    public static final String COLUMN_CREATE_SESSION = "createSession";
    public static final String COLUMN_IMPACT_UNREAD = "impactUnread";
    public static final String COLUMN_MSG_TYPE = "msgType";
    public static final String COLUMN_OUTBOUND_STATUS = "outboundStatus";
    public static final String COLUMN_PLACE_HOLDER = "placeHolder";
    public static final String COLUMN_PRIORITY = "priority";
    public static final String COLUMN_RECEIPT = "receipt";
    public static final String COLUMN_SENDER = "sender";
    public static final String COLUMN_SENT_TIME = "sentTime";
    public static final String COLUMN_TARGET_TYPE = "targetType";
    /**
     * Kept equal to the literal that getDatabaseVersion returns.
     */
    private static final int DATABASE_VERSION = 7;
    public static final String COLUMN_LOCAL_SORT_SEQ = "localSortSeq";
    public static final String COLUMN_TEXT = "text";
    public static final String COLUMN_REMINDERS = "reminders";
    public static final String COLUMN_EXTRA = "extra";
    public static final String COLUMN_UNKNOWN_TIPS = "unknownTips";
    private static final String DATABASE_NAME = "KwaiMessage.db";
    private static final String TABLE_NAME = "kwai_message";
    private static final String TAG = "KwaiMessageDatabaseHelp";
    public static final String COLUMN_SEQ = "seq";
    public static final String COLUMN_TARGET = "target";
    public static final String COLUMN_READ_STATUS = "readStatus";

    public MessageDatabaseHelper(String subBiz) {
        super(subBiz);
        // Only the description is registered here; later rebuilds create the table and its indexes
        // from fresh calls to createTableProperty.
        addTableProperty(createTableProperty());
    }

    private static TableProperty createTableProperty() {
        TableProperty tableProperty = new TableProperty(TABLE_NAME);
        tableProperty.addColumnProperty(COLUMN_TARGET_TYPE, " INTEGER DEFAULT 0");
        tableProperty.addColumnProperty(COLUMN_TARGET, " TEXT ");
        tableProperty.addColumnProperty(COLUMN_SENDER, " TEXT ");
        tableProperty.addColumnProperty(COLUMN_SEQ, " INTEGER DEFAULT 0 ");
        tableProperty.addColumnProperty(COLUMN_CLIENT_SEQ, " INTEGER DEFAULT 0 ");
        tableProperty.addColumnProperty(COLUMN_SENT_TIME, " INTEGER DEFAULT 0 ");
        tableProperty.addColumnProperty(COLUMN_MSG_TYPE, " INTEGER DEFAULT 0 ");
        tableProperty.addColumnProperty(COLUMN_READ_STATUS, " INTEGER DEFAULT 0");
        tableProperty.addColumnProperty(COLUMN_OUTBOUND_STATUS, " INTEGER DEFAULT 0");
        tableProperty.addColumnProperty(COLUMN_TEXT, " TEXT ");
        tableProperty.addColumnProperty(COLUMN_UNKNOWN_TIPS, " TEXT ");
        tableProperty.addColumnProperty(COLUMN_PLACE_HOLDER, " TEXT ");
        tableProperty.addColumnProperty(COLUMN_CONTENT_BYTES, " BLOB ");
        tableProperty.addColumnProperty(COLUMN_IMPACT_UNREAD, " INTEGER DEFAULT 0");
        tableProperty.addColumnProperty(COLUMN_PRIORITY, " INTEGER DEFAULT 0 ");
        tableProperty.addColumnProperty(COLUMN_CATEGORY_ID, " INTEGER DEFAULT 0 ");
        tableProperty.addColumnProperty(COLUMN_ACCOUNT_TYPE, " INTEGER DEFAULT 0 ");
        tableProperty.addColumnProperty(COLUMN_LOCAL_SORT_SEQ, " INTEGER DEFAULT 0 ");
        tableProperty.addColumnProperty(COLUMN_REMINDERS, " TEXT ");
        tableProperty.addColumnProperty(COLUMN_EXTRA, " TEXT ");
        tableProperty.addColumnProperty(COLUMN_RECEIPT, " INTEGER DEFAULT 0 ");
        tableProperty.addColumnProperty(COLUMN_CREATE_SESSION, " INTEGER DEFAULT 0 ");
        // A message row is unique by the five-column tuple (clientSeq, seq, sender, targetType,
        // target), so two rows differing in any one of these may both exist.
        TableUniqueConstraint tableUniqueConstraint = new TableUniqueConstraint();
        tableUniqueConstraint.addUniqueColumnName(COLUMN_CLIENT_SEQ);
        tableUniqueConstraint.addUniqueColumnName(COLUMN_SEQ);
        tableUniqueConstraint.addUniqueColumnName(COLUMN_SENDER);
        tableUniqueConstraint.addUniqueColumnName(COLUMN_TARGET_TYPE);
        tableUniqueConstraint.addUniqueColumnName(COLUMN_TARGET);
        tableProperty.addTableConstraint(tableUniqueConstraint);
        // Two separate indexes are declared: one over (targetType, target) and one over seq alone.
        IndexProperty indexProperty = new IndexProperty();
        indexProperty.addIndexColumnName(COLUMN_TARGET_TYPE);
        indexProperty.addIndexColumnName(COLUMN_TARGET);
        tableProperty.addIndexProperty(indexProperty);
        IndexProperty indexProperty2 = new IndexProperty();
        indexProperty2.addIndexColumnName(COLUMN_SEQ);
        tableProperty.addIndexProperty(indexProperty2);
        return tableProperty;
    }

    @Override // com.kwai.chat.components.mydao.db.DatabaseHelper
    public final int getDatabaseVersion() {
        return 7;
    }

    @Override // com.kwai.imsdk.internal.database.BizDatabaseHelper
    public final String getDbFileName() {
        return DATABASE_NAME;
    }

    @Override // com.kwai.chat.components.mydao.db.DatabaseHelper
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        MyLog.v(TAG + " onUpgrade oldVersion:" + oldVersion + "newVersion:" + newVersion);
        // Blocks are cumulative: for example, oldVersion 4 and newVersion 7 runs the 5, 6 and 7
        // blocks, adding reminders and extra, then receipt, then createSession.
        if (oldVersion < 2 && newVersion >= 2) {
            addLocalSortSeqColumn(database);
        }
        // This step and the next drop every stored message and recreate the table, so upgrades
        // from below 4 start with an empty table.
        if (oldVersion < 3 && newVersion >= 3) {
            try {
                dropTable(database);
                database.execSQL(createTableProperty().getCreateTableSql());
                // Indexes are created after the table, one statement per IndexProperty in a fresh
                // description.
                for (IndexProperty indexProperty : createTableProperty().getIndexPropertyList()) {
                    database.execSQL(createTableProperty().getCreateIndexSql(indexProperty));
                }
            } catch (Throwable e) {
                MyLog.e(TAG, e);
            }
        }
        if (oldVersion < 4 && newVersion >= 4) {
            try {
                dropTable(database);
                database.execSQL(createTableProperty().getCreateTableSql());
                for (IndexProperty indexProperty2 : createTableProperty().getIndexPropertyList()) {
                    database.execSQL(createTableProperty().getCreateIndexSql(indexProperty2));
                }
            } catch (Throwable e) {
                MyLog.e(TAG, e);
            }
        }
        if (oldVersion < 5 && newVersion >= 5) {
            // Both statements go in one call, so a failure in the second still triggers the
            // rebuild even though the first has already run.
            executeUpgradeSql(database, "alter table " + TABLE_NAME + " add column reminders TEXT ", "alter table " + TABLE_NAME + " add column extra BLOB ");
        }
        if (oldVersion < 6 && newVersion >= 6) {
            int index = 0;
            String[] statements = {"alter table " + TABLE_NAME + " add column receipt INTEGER DEFAULT 0 "};
            try {
                // The loop runs once, for index 0, the only statement in the array.
                while (index <= 0) {
                    database.execSQL(statements[index]);
                    MyLog.v(TAG, "upgrade db : " + statements[index]);
                    index++;
                }
            } catch (Throwable e) {
                MyLog.e(TAG, e);
                try {
                    dropTable(database);
                    database.execSQL(createTableProperty().getCreateTableSql());
                    for (IndexProperty indexProperty3 : createTableProperty().getIndexPropertyList()) {
                        database.execSQL(createTableProperty().getCreateIndexSql(indexProperty3));
                    }
                } catch (Throwable e1) {
                    MyLog.e(TAG, e1);
                }
            }
        }
        if (oldVersion < 7 && newVersion >= 7) {
            // Adds the column that createTableProperty declares last, with the same INTEGER
            // DEFAULT 0 type.
            executeUpgradeSql(database, "alter table " + TABLE_NAME + " add column " + COLUMN_CREATE_SESSION + " INTEGER DEFAULT 0 ");
        }
    }

    @Override // com.kwai.chat.components.mydao.db.DatabaseHelper
    public final void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        super.onDowngrade(database, oldVersion, newVersion);
        MyLog.v(TAG + " onDowngrade oldVersion:" + oldVersion + "newVersion:" + newVersion);
        // After the base handling, the table is rebuilt only when the stored version is strictly
        // higher than the target; equal versions change nothing.
        if (oldVersion > newVersion) {
            try {
                dropTable(database);
                database.execSQL(createTableProperty().getCreateTableSql());
                for (IndexProperty indexProperty : createTableProperty().getIndexPropertyList()) {
                    database.execSQL(createTableProperty().getCreateIndexSql(indexProperty));
                }
            } catch (Throwable e) {
                MyLog.e(TAG, e);
            }
        }
    }

    /**
     * Adds localSortSeq for the version 2 step; if the ALTER throws, the table and its indexes are
     * recreated, and any failure there is only logged.
     */
    private static void addLocalSortSeqColumn(SQLiteDatabase database) {
        try {
            String sql = "alter table " + TABLE_NAME + " add column " + COLUMN_LOCAL_SORT_SEQ + " INTEGER DEFAULT 0 ";
            database.execSQL(sql);
            MyLog.v(TAG, "upgrade db : " + sql);
        } catch (Throwable e) {
            MyLog.e(TAG, e);
            try {
                dropTable(database);
                database.execSQL(createTableProperty().getCreateTableSql());
                for (IndexProperty indexProperty : createTableProperty().getIndexPropertyList()) {
                    database.execSQL(createTableProperty().getCreateIndexSql(indexProperty));
                }
            } catch (Throwable e1) {
                MyLog.e(TAG, e1);
            }
        }
    }

    /**
     * Runs the statements in order and stops at the first one that throws. The rebuild then
     * replaces whatever the earlier statements had already changed. With no statements the loop
     * does nothing and no rebuild happens.
     */
    private static void executeUpgradeSql(SQLiteDatabase database, String... statements) {
        try {
            for (String sql : statements) {
                database.execSQL(sql);
                MyLog.v(TAG, "upgrade db : " + sql);
            }
        } catch (Throwable e) {
            MyLog.e(TAG, e);
            try {
                dropTable(database);
                database.execSQL(createTableProperty().getCreateTableSql());
                for (IndexProperty indexProperty : createTableProperty().getIndexPropertyList()) {
                    database.execSQL(createTableProperty().getCreateIndexSql(indexProperty));
                }
            } catch (Throwable e1) {
                MyLog.e(TAG, e1);
            }
        }
    }

    /**
     * A plain DROP TABLE throws when the table is absent; every caller wraps it in try, so such a
     * throw skips the create statements that follow it.
     */
    private static void dropTable(SQLiteDatabase database) {
        database.execSQL("drop table " + TABLE_NAME);
    }
}
