/*
 * Describes the conversation table and keeps it in step with schema version 6. The constructor
 * registers a table description from createTableProperty, and that same builder is reused whenever
 * an upgrade or downgrade drops the table and creates it again. onUpgrade applies one block for
 * each version crossed, in ascending order. Most blocks first try to ALTER the table in place, and
 * on any failure they fall back to dropping and recreating it. Each rebuild is paired with the two
 * SessionSyncUtils calls for this sub-business.
 */
package com.kwai.imsdk.internal.database;

import android.database.sqlite.SQLiteDatabase;

import com.kwai.chat.components.mydao.constraint.TableUniqueConstraint;
import com.kwai.chat.components.mydao.property.IndexProperty;
import com.kwai.chat.components.mydao.property.TableProperty;
import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.imsdk.internal.util.SessionSyncUtils;

public final class ConversationDatabaseHelper extends BizDatabaseHelper {
    public static final String COLUMN_ACCOUNT_TYPE = "accountType";
    public static final String COLUMN_AGGREGATE_SESSION = "aggregateSession";
    public static final String COLUMN_CATEGORY_ID = "categoryId";
    /**
     * Kept equal to the literal that getDatabaseVersion returns; changing the version means
     * editing both.
     */
    public static final int DATABASE_VERSION = 6;
    private static final String TABLE_NAME = "kwai_conversation";
    private static final String TAG = "KwaiConversationDatabaseHelper";
    public static final String COLUMN_DRAFT = "draft";
    public static final String COLUMN_JUMP_CATEGORY_ID = "jumpCategoryId";
    public static final String COLUMN_LAST_CONTENT = "lastContent";
    public static final String COLUMN_PAGE_CURSOR = "pageCursor";
    public static final String COLUMN_PRIORITY = "priority";
    public static final String COLUMN_REMINDER = "reminder";
    public static final String COLUMN_TARGET = "target";
    public static final String COLUMN_TARGET_READ_SEQ_ID = "targetReadSeqId";
    public static final String COLUMN_TARGET_TYPE = "targetType";
    public static final String COLUMN_UNREAD_COUNT = "unreadCount";
    public static final String COLUMN_UPDATED_TIME = "updatedTime";
    private static final String DATABASE_NAME = "KwaiConversation.db";

    public ConversationDatabaseHelper(String subBiz) {
        super(subBiz);
        // The description is registered once at construction; creation of the table itself is left
        // to the base helper.
        addTableProperty(createTableProperty());
    }

    /**
     * Builds a new description on every call, so the rebuild paths in onUpgrade and onDowngrade
     * always get the full current column set.
     */
    private static TableProperty createTableProperty() {
        TableProperty tableProperty = new TableProperty(TABLE_NAME);
        tableProperty.addColumnProperty(COLUMN_TARGET_TYPE, " INTEGER DEFAULT 0");
        tableProperty.addColumnProperty(COLUMN_TARGET, " TEXT ");
        tableProperty.addColumnProperty(COLUMN_UNREAD_COUNT, " INTEGER DEFAULT 0 ");
        tableProperty.addColumnProperty(COLUMN_UPDATED_TIME, " INTEGER DEFAULT 0 ");
        tableProperty.addColumnProperty(COLUMN_PRIORITY, " INTEGER DEFAULT 0 ");
        tableProperty.addColumnProperty(COLUMN_CATEGORY_ID, " INTEGER DEFAULT 0 ");
        tableProperty.addColumnProperty(COLUMN_PAGE_CURSOR, " TEXT ");
        tableProperty.addColumnProperty(COLUMN_LAST_CONTENT, " TEXT ");
        tableProperty.addColumnProperty(COLUMN_ACCOUNT_TYPE, " INTEGER DEFAULT 0 ");
        tableProperty.addColumnProperty(COLUMN_AGGREGATE_SESSION, " INTEGER DEFAULT 0 ");
        tableProperty.addColumnProperty(COLUMN_JUMP_CATEGORY_ID, " INTEGER DEFAULT 0 ");
        tableProperty.addColumnProperty(COLUMN_DRAFT, " TEXT ");
        tableProperty.addColumnProperty(COLUMN_TARGET_READ_SEQ_ID, " INTEGER DEFAULT 0 ");
        tableProperty.addColumnProperty(COLUMN_REMINDER, " TEXT ");
        // The pair (targetType, target) must be unique, so each target holds at most one
        // conversation row per target type.
        TableUniqueConstraint tableUniqueConstraint = new TableUniqueConstraint();
        tableUniqueConstraint.addUniqueColumnName(COLUMN_TARGET_TYPE);
        tableUniqueConstraint.addUniqueColumnName(COLUMN_TARGET);
        tableProperty.addTableConstraint(tableUniqueConstraint);
        // The index covers the same pair as the unique constraint, matching lookups by target type
        // and target.
        IndexProperty indexProperty = new IndexProperty();
        indexProperty.addIndexColumnName(COLUMN_TARGET_TYPE);
        indexProperty.addIndexColumnName(COLUMN_TARGET);
        tableProperty.addIndexProperty(indexProperty);
        return tableProperty;
    }

    @Override // com.kwai.chat.components.mydao.db.DatabaseHelper
    public final int getDatabaseVersion() {
        // Version 6 matches the last upgrade block below; a higher number with no new block
        // changes nothing in the table.
        return 6;
    }

    @Override // com.kwai.imsdk.internal.database.BizDatabaseHelper
    public final String getDbFileName() {
        return DATABASE_NAME;
    }

    @Override // com.kwai.chat.components.mydao.db.DatabaseHelper
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        MyLog.v(TAG + " onUpgrade oldVersion:" + oldVersion + "newVersion:" + newVersion);
        // Blocks are cumulative: for example, oldVersion 3 and newVersion 6 runs the 4, 5 and 6
        // blocks in that order, and oldVersion 1 runs all five.
        if (oldVersion < 2 && newVersion >= 2) {
            try {
                // The fold status is set to 0 before the columns are altered, and again in the
                // fallback.
                SessionSyncUtils.setFoldSessionStatus(this.mSubBiz, 0);
                String sql = "alter table " + TABLE_NAME + " add column " + COLUMN_AGGREGATE_SESSION + " INTEGER DEFAULT 0 ";
                String sql2 = "alter table " + TABLE_NAME + " add column " + COLUMN_JUMP_CATEGORY_ID + " INTEGER DEFAULT 0 ";
                database.execSQL(sql);
                database.execSQL(sql2);
                MyLog.v(TAG, "upgrade db : " + sql);
                MyLog.v(TAG, "upgrade db : " + sql2);
            } catch (Throwable e) {
                MyLog.e(TAG, e);
                try {
                    SessionSyncUtils.setFoldSessionStatus(this.mSubBiz, 0);
                    SessionSyncUtils.resetSessionListSyncOffset(this.mSubBiz);
                    database.execSQL("drop table " + TABLE_NAME);
                    database.execSQL(createTableProperty().getCreateTableSql());
                } catch (Throwable e1) {
                    MyLog.e(TAG, e1);
                }
            }
        }
        // This step and the version 4 step rebuild the table without attempting an ALTER, so any
        // upgrade from below 4 loses the stored conversations.
        if (oldVersion < 3 && newVersion >= 3) {
            try {
                SessionSyncUtils.setFoldSessionStatus(this.mSubBiz, 0);
                SessionSyncUtils.resetSessionListSyncOffset(this.mSubBiz);
                database.execSQL("drop table " + TABLE_NAME);
                database.execSQL(createTableProperty().getCreateTableSql());
            } catch (Throwable e) {
                MyLog.e(TAG, e);
            }
        }
        if (oldVersion < 4 && newVersion >= 4) {
            try {
                SessionSyncUtils.setFoldSessionStatus(this.mSubBiz, 0);
                SessionSyncUtils.resetSessionListSyncOffset(this.mSubBiz);
                database.execSQL("drop table " + TABLE_NAME);
                database.execSQL(createTableProperty().getCreateTableSql());
            } catch (Throwable e) {
                MyLog.e(TAG, e);
            }
        }
        // Only the column add is attempted here; the fallback rebuild is reached only if it
        // throws.
        if (oldVersion < 5 && newVersion >= 5) {
            String sql3 = "alter table " + TABLE_NAME + " add column " + COLUMN_TARGET_READ_SEQ_ID + " INTEGER DEFAULT 0 ";
            try {
                SessionSyncUtils.setFoldSessionStatus(this.mSubBiz, 0);
                // The loop body runs exactly once, with step 0.
                for (int step = 0; step <= 0; step++) {
                    database.execSQL(sql3);
                    MyLog.v(TAG, "upgrade db 5To6(reminder) : " + sql3);
                }
            } catch (Throwable e) {
                MyLog.e(TAG, e);
                try {
                    SessionSyncUtils.setFoldSessionStatus(this.mSubBiz, 0);
                    SessionSyncUtils.resetSessionListSyncOffset(this.mSubBiz);
                    database.execSQL("drop table " + TABLE_NAME);
                    database.execSQL(createTableProperty().getCreateTableSql());
                } catch (Throwable e1) {
                    MyLog.e(TAG, e1);
                }
            }
        }
        // Adds the reminder column as TEXT, the same type that createTableProperty declares for
        // it.
        if (oldVersion < 6 && newVersion >= 6) {
            String sql4 = "alter table " + TABLE_NAME + " add column " + COLUMN_REMINDER + " TEXT ";
            try {
                SessionSyncUtils.setFoldSessionStatus(this.mSubBiz, 0);
                for (int step = 0; step <= 0; step++) {
                    database.execSQL(sql4);
                    MyLog.v(TAG, "upgrade db 5To6(reminder) : " + sql4);
                }
            } catch (Throwable e) {
                MyLog.e(TAG, e);
                try {
                    SessionSyncUtils.setFoldSessionStatus(this.mSubBiz, 0);
                    SessionSyncUtils.resetSessionListSyncOffset(this.mSubBiz);
                    database.execSQL("drop table " + TABLE_NAME);
                    database.execSQL(createTableProperty().getCreateTableSql());
                } catch (Throwable e1) {
                    MyLog.e(TAG, e1);
                }
            }
        }
    }

    @Override // com.kwai.chat.components.mydao.db.DatabaseHelper
    public final void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // The base handling runs first; the table is rebuilt only when the stored version is
        // strictly higher than the target.
        super.onDowngrade(database, oldVersion, newVersion);
        MyLog.v(TAG + " onDowngrade oldVersion:" + oldVersion + "newVersion:" + newVersion);
        if (oldVersion > newVersion) {
            try {
                SessionSyncUtils.setFoldSessionStatus(this.mSubBiz, 0);
                SessionSyncUtils.resetSessionListSyncOffset(this.mSubBiz);
                database.execSQL("drop table " + TABLE_NAME);
                database.execSQL(createTableProperty().getCreateTableSql());
            } catch (Throwable e) {
                MyLog.e(TAG, e);
            }
        }
    }
}
