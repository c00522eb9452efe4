/*
 * Describes the single-table SQLite database that holds link monitor rows, through the
 * DatabaseHelper base class. The constructor registers one TableProperty listing every column with
 * its SQL type. The name and version getters tell the base class which database file to open and
 * at which schema version. Column names come from LinkMonitorDataObj's constants, so code that
 * writes rows must use the same constants.
 */
package com.kwai.chat.kwailink.monitor;

import android.database.sqlite.SQLiteDatabase;

import com.kwai.chat.components.mydao.db.DatabaseHelper;
import com.kwai.chat.components.mydao.property.TableProperty;

/**
 * The link monitor's database: one table of monitor rows.
 */
class LinkMonitorDatabaseHelper extends DatabaseHelper {

    static final String TABLE_NAME = "link_monitor";
    private static final String DATABASE_NAME = "kwailink_monitor.db";
    private static final int DATABASE_VERSION = 1;

    LinkMonitorDatabaseHelper() {
        TableProperty tableProperty = new TableProperty(TABLE_NAME);
        // Only INTEGER and TEXT are used: user id, server port, error code, cost, seq id, APN type
        // and timestamp are stored as integers, and every other column as text.
        tableProperty.addColumnProperty(LinkMonitorDataObj.COLUMN_USER_ID, " INTEGER ");
        tableProperty.addColumnProperty(LinkMonitorDataObj.COLUMN_APP_VERSION, " TEXT ");
        tableProperty.addColumnProperty(LinkMonitorDataObj.COLUMN_SYS_VERSION, " TEXT ");
        tableProperty.addColumnProperty(LinkMonitorDataObj.COLUMN_LINK_VERSION, " TEXT ");
        tableProperty.addColumnProperty(LinkMonitorDataObj.COLUMN_CLIENT_IP, " TEXT ");
        tableProperty.addColumnProperty(LinkMonitorDataObj.COLUMN_SERVER_IP, " TEXT ");
        tableProperty.addColumnProperty(LinkMonitorDataObj.COLUMN_SERVER_PORT, " INTEGER ");
        tableProperty.addColumnProperty(LinkMonitorDataObj.COLUMN_COMMAND, " TEXT ");
        tableProperty.addColumnProperty(LinkMonitorDataObj.COLUMN_ERROR_CODE, " INTEGER ");
        tableProperty.addColumnProperty(LinkMonitorDataObj.COLUMN_COST, " INTEGER ");
        tableProperty.addColumnProperty(LinkMonitorDataObj.COLUMN_SEQ_ID, " INTEGER ");
        tableProperty.addColumnProperty(LinkMonitorDataObj.COLUMN_APN_TYPE, " INTEGER ");
        tableProperty.addColumnProperty(LinkMonitorDataObj.COLUMN_APN_NAME, " TEXT ");
        tableProperty.addColumnProperty(LinkMonitorDataObj.COLUMN_TIMESTAMP, " INTEGER ");
        // The table is registered only after all fourteen columns have been added, so the base
        // class receives the complete column list in one call.
        addTableProperty(tableProperty);
    }

    @Override
    public int getDatabaseVersion() {
        // This is paired with the empty onUpgrade below, so no schema migration is defined between
        // versions.
        return DATABASE_VERSION;
    }

    @Override
    public String getDatabaseName() {
        // Name of the database file; a different name refers to a different file, which does not
        // hold rows saved under this one.
        return DATABASE_NAME;
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }
}
