/*
 * Maps one row between fields and ContentValues keyed by the COLUMN_ names, for the mydao layer
 * via ContentValuesable. toContentValues writes every column but _ID, so the id is left to the
 * store. Loading from a Cursor or ContentValues sets only the columns present and leaves the rest
 * unchanged.
 */
package com.kwai.chat.kwailink.monitor;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.kwai.chat.components.mydao.ContentValuesable;

/**
 * One link monitor row: who, which server, which command, result code, cost, network.
 */
class LinkMonitorDataObj implements ContentValuesable {

    /**
     * These names serve as keys both when writing and when reading back. Renaming one means rows
     * stored under the old name no longer load that field.
     */
    static final String COLUMN_USER_ID = "userId";
    static final String COLUMN_APP_VERSION = "appVersion";
    static final String COLUMN_SYS_VERSION = "sysVersion";
    static final String COLUMN_LINK_VERSION = "linkVersion";
    static final String COLUMN_CLIENT_IP = "clientIp";
    static final String COLUMN_SERVER_IP = "serverIp";
    static final String COLUMN_SERVER_PORT = "serverPort";
    static final String COLUMN_COMMAND = "command";
    static final String COLUMN_ERROR_CODE = "errorCode";
    static final String COLUMN_COST = "cost";
    static final String COLUMN_SEQ_ID = "seqId";
    static final String COLUMN_APN_TYPE = "apnType";
    static final String COLUMN_APN_NAME = "apnName";
    static final String COLUMN_TIMESTAMP = "timeStamp";

    /**
     * Stays 0 until loaded from a row carrying _ID. toContentValues never writes it.
     */
    private long id;
    private long userId;
    private String appVersion;
    private String sysVersion;
    private String linkVersion;
    private String clientIp;
    private String serverIp;
    private int serverPort;
    private String command;
    private int errorCode;
    private int cost;
    private long seqId;
    private int apnType;
    private String apnName;
    private long timeStamp;

    /**
     * All fields start at zero or null until set.
     */
    LinkMonitorDataObj() {
    }

    LinkMonitorDataObj(Cursor cursor) {
        // A cursor without _ID leaves id at 0. With it, id is set here and again from the copied
        // row.
        int idIndex = cursor.getColumnIndex(BaseColumns._ID);
        if (idIndex >= 0) {
            id = cursor.getLong(idIndex);
        }
        ContentValues values = new ContentValues();
        // cursorRowToContentValues copies non-blob columns as strings, and the getAs calls in
        // updateByContentValues convert them back to numbers.
        android.database.DatabaseUtils.cursorRowToContentValues(cursor, values);
        updateByContentValues(values);
    }

    LinkMonitorDataObj(ContentValues values) {
        updateByContentValues(values);
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(COLUMN_USER_ID, userId);
        values.put(COLUMN_APP_VERSION, appVersion);
        values.put(COLUMN_SYS_VERSION, sysVersion);
        values.put(COLUMN_LINK_VERSION, linkVersion);
        values.put(COLUMN_CLIENT_IP, clientIp);
        values.put(COLUMN_SERVER_IP, serverIp);
        values.put(COLUMN_SERVER_PORT, serverPort);
        values.put(COLUMN_COMMAND, command);
        values.put(COLUMN_ERROR_CODE, errorCode);
        values.put(COLUMN_COST, cost);
        values.put(COLUMN_SEQ_ID, seqId);
        values.put(COLUMN_APN_TYPE, apnType);
        values.put(COLUMN_APN_NAME, apnName);
        // _ID is absent from the result, so inserting these values lets the store assign the id.
        values.put(COLUMN_TIMESTAMP, timeStamp);
        return values;
    }

    @Override
    public void updateByContentValues(ContentValues cv) {
        // A null ContentValues leaves the object untouched.
        if (cv == null) {
            return;
        }
        // Each containsKey guard lets a partial ContentValues change only the columns it carries:
        // values holding just cost=120 change cost and nothing else.
        if (cv.containsKey(BaseColumns._ID)) id = cv.getAsLong(BaseColumns._ID);
        if (cv.containsKey(COLUMN_USER_ID)) userId = cv.getAsLong(COLUMN_USER_ID);
        if (cv.containsKey(COLUMN_APP_VERSION)) appVersion = cv.getAsString(COLUMN_APP_VERSION);
        if (cv.containsKey(COLUMN_SYS_VERSION)) sysVersion = cv.getAsString(COLUMN_SYS_VERSION);
        if (cv.containsKey(COLUMN_LINK_VERSION)) linkVersion = cv.getAsString(COLUMN_LINK_VERSION);
        if (cv.containsKey(COLUMN_CLIENT_IP)) clientIp = cv.getAsString(COLUMN_CLIENT_IP);
        if (cv.containsKey(COLUMN_SERVER_IP)) serverIp = cv.getAsString(COLUMN_SERVER_IP);
        if (cv.containsKey(COLUMN_SERVER_PORT)) serverPort = cv.getAsInteger(COLUMN_SERVER_PORT);
        if (cv.containsKey(COLUMN_COMMAND)) command = cv.getAsString(COLUMN_COMMAND);
        if (cv.containsKey(COLUMN_ERROR_CODE)) errorCode = cv.getAsInteger(COLUMN_ERROR_CODE);
        if (cv.containsKey(COLUMN_COST)) cost = cv.getAsInteger(COLUMN_COST);
        if (cv.containsKey(COLUMN_SEQ_ID)) seqId = cv.getAsLong(COLUMN_SEQ_ID);
        if (cv.containsKey(COLUMN_APN_TYPE)) apnType = cv.getAsInteger(COLUMN_APN_TYPE);
        if (cv.containsKey(COLUMN_APN_NAME)) apnName = cv.getAsString(COLUMN_APN_NAME);
        if (cv.containsKey(COLUMN_TIMESTAMP)) timeStamp = cv.getAsLong(COLUMN_TIMESTAMP);
    }

    /**
     * id is the only field without a setter. It changes only through a Cursor or ContentValues
     * carrying _ID.
     */
    long getId() { return id; }
    long getUserId() { return userId; }
    void setUserId(long userId) { this.userId = userId; }
    String getAppVersion() { return appVersion; }
    void setAppVersion(String appVersion) { this.appVersion = appVersion; }
    String getSysVersion() { return sysVersion; }
    void setSysVersion(String sysVersion) { this.sysVersion = sysVersion; }
    String getLinkVersion() { return linkVersion; }
    void setLinkVersion(String linkVersion) { this.linkVersion = linkVersion; }
    String getClientIp() { return clientIp; }
    void setClientIp(String clientIp) { this.clientIp = clientIp; }
    String getServerIp() { return serverIp; }
    void setServerIp(String serverIp) { this.serverIp = serverIp; }
    int getServerPort() { return serverPort; }
    void setServerPort(int serverPort) { this.serverPort = serverPort; }
    String getCommand() { return command; }
    void setCommand(String command) { this.command = command; }
    int getErrorCode() { return errorCode; }
    void setErrorCode(int errorCode) { this.errorCode = errorCode; }
    int getCost() { return cost; }
    void setCost(int cost) { this.cost = cost; }
    long getSeqId() { return seqId; }
    void setSeqId(long seqId) { this.seqId = seqId; }
    int getApnType() { return apnType; }
    void setApnType(int apnType) { this.apnType = apnType; }
    String getApnName() { return apnName; }
    void setApnName(String apnName) { this.apnName = apnName; }
    long getTimeStamp() { return timeStamp; }
    void setTimeStamp(long timeStamp) { this.timeStamp = timeStamp; }
}
