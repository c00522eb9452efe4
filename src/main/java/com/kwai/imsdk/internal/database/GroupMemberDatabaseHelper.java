/*
 * Describes the group member table, version 1, stored in a per-sub-business, per-user database
 * file. The constructor builds the columns and a unique constraint over (groupId, userId), then
 * registers the table. No index is declared, and no upgrade steps exist for this version.
 */
package com.kwai.imsdk.internal.database;

import android.database.sqlite.SQLiteDatabase;

import com.kwai.chat.components.mydao.constraint.TableUniqueConstraint;
import com.kwai.chat.components.mydao.property.TableProperty;

public final class GroupMemberDatabaseHelper extends BizDatabaseHelper {
    public static final String COLUMN_ANTI_DISTURBING = "antiDisturbing";
    public static final String COLUMN_CREATE_TIME = "createTime";
    public static final String COLUMN_GROUP_ID = "groupId";
    public static final String COLUMN_INVITED_USER_ID = "invitedUserId";
    public static final String COLUMN_JOIN_TIME = "joinTime";
    public static final String COLUMN_NICK_NAME = "nickName";
    public static final String COLUMN_ROLE = "role";
    public static final String COLUMN_STATUS = "status";
    public static final String COLUMN_UPDATE_TIME = "updateTime";
    public static final String COLUMN_USER_ID = "userId";
    private static final String DATABASE_NAME = "KwaiGroupMember.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_NAME = "kwai_group_member";

    public GroupMemberDatabaseHelper(String subBiz) {
        super(subBiz);
        TableProperty tableProperty = new TableProperty(TABLE_NAME);
        tableProperty.addColumnProperty(COLUMN_GROUP_ID, " TEXT ");
        tableProperty.addColumnProperty(COLUMN_USER_ID, " TEXT ");
        tableProperty.addColumnProperty(COLUMN_NICK_NAME, " TEXT ");
        tableProperty.addColumnProperty(COLUMN_JOIN_TIME, " INTEGER DEFAULT 0 ");
        // The literal "status" equals COLUMN_STATUS; renaming the constant does not rename this
        // column.
        tableProperty.addColumnProperty("status", " INTEGER DEFAULT 0 ");
        tableProperty.addColumnProperty(COLUMN_INVITED_USER_ID, " TEXT ");
        tableProperty.addColumnProperty(COLUMN_ANTI_DISTURBING, " INTEGER DEFAULT 0 ");
        tableProperty.addColumnProperty(COLUMN_CREATE_TIME, " INTEGER DEFAULT 0 ");
        // The literals "updateTime" and "role" here equal COLUMN_UPDATE_TIME and COLUMN_ROLE.
        tableProperty.addColumnProperty("updateTime", " INTEGER DEFAULT 0 ");
        tableProperty.addColumnProperty("role", " INTEGER DEFAULT 0 ");
        // (groupId, userId) is unique, so one user has at most one membership row per group.
        TableUniqueConstraint tableUniqueConstraint = new TableUniqueConstraint();
        tableUniqueConstraint.addUniqueColumnName(COLUMN_GROUP_ID);
        tableUniqueConstraint.addUniqueColumnName(COLUMN_USER_ID);
        tableProperty.addTableConstraint(tableUniqueConstraint);
        addTableProperty(tableProperty);
    }

    @Override // com.kwai.chat.components.mydao.db.DatabaseHelper
    public final int getDatabaseVersion() {
        // Must stay equal to DATABASE_VERSION; the two are not linked.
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
