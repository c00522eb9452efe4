/*
 * Describes the group information table, version 1, in a per-sub-business, per-user database file.
 * The constructor builds the column set and a single-column index on groupId, then registers it
 * with the base helper. No unique constraint is declared, so the schema alone allows several rows
 * with the same groupId.
 */
package com.kwai.imsdk.internal.database;

import android.database.sqlite.SQLiteDatabase;

import com.kwai.chat.components.mydao.property.IndexProperty;
import com.kwai.chat.components.mydao.property.TableProperty;

public final class GroupInfoDatabaseHelper extends BizDatabaseHelper {
    public static final String COLUMN_CREATE_TIME = "createTime";
    public static final String COLUMN_DESCRIPTION = "description";
    public static final String COLUMN_FORBIDDEN_STATE = "forbiddenState";
    public static final String COLUMN_GROUP_ID = "groupId";
    public static final String COLUMN_GROUP_NAME = "groupName";
    public static final String COLUMN_GROUP_STATUS = "groupStatus";
    public static final String COLUMN_GROUP_TYPE = "groupType";
    public static final String COLUMN_JOIN_PERMISSION = "joinPermission";
    public static final String COLUMN_LAST_UPDATE_TIME = "lastUpdateTime";
    public static final String COLUMN_MASTER_ID = "masterId";
    public static final String COLUMN_MEMBER_COUNT = "memberCount";
    public static final String COLUMN_TOP_MEMBERS = "topMembers";
    private static final String DATABASE_NAME = "KwaiGroupInfo.db";
    /**
     * Kept equal to the literal that getDatabaseVersion returns; a version change must edit both.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_NAME = "kwai_group_info";

    public GroupInfoDatabaseHelper(String subBiz) {
        super(subBiz);
        // The integer columns default to 0, so rows inserted without them read back 0 rather than
        // null.
        TableProperty tableProperty = new TableProperty(TABLE_NAME);
        tableProperty.addColumnProperty(COLUMN_GROUP_ID, " TEXT ");
        tableProperty.addColumnProperty(COLUMN_GROUP_NAME, " TEXT ");
        tableProperty.addColumnProperty(COLUMN_MASTER_ID, " TEXT ");
        tableProperty.addColumnProperty(COLUMN_GROUP_STATUS, " INTEGER DEFAULT 0 ");
        tableProperty.addColumnProperty(COLUMN_DESCRIPTION, " TEXT ");
        tableProperty.addColumnProperty(COLUMN_JOIN_PERMISSION, " INTEGER DEFAULT 0 ");
        tableProperty.addColumnProperty(COLUMN_CREATE_TIME, " INTEGER DEFAULT 0 ");
        tableProperty.addColumnProperty(COLUMN_LAST_UPDATE_TIME, " INTEGER DEFAULT 0 ");
        tableProperty.addColumnProperty(COLUMN_GROUP_TYPE, " INTEGER DEFAULT 0 ");
        tableProperty.addColumnProperty(COLUMN_FORBIDDEN_STATE, " INTEGER DEFAULT 0 ");
        tableProperty.addColumnProperty(COLUMN_MEMBER_COUNT, " INTEGER DEFAULT 0 ");
        tableProperty.addColumnProperty(COLUMN_TOP_MEMBERS, " TEXT ");
        IndexProperty indexProperty = new IndexProperty();
        // The index covers groupId only, which is the column lookups by group can use.
        indexProperty.addIndexColumnName(COLUMN_GROUP_ID);
        tableProperty.addIndexProperty(indexProperty);
        addTableProperty(tableProperty);
    }

    @Override // com.kwai.chat.components.mydao.db.DatabaseHelper
    public final int getDatabaseVersion() {
        // Version 1 is the first schema, so no migration path exists for it.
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
