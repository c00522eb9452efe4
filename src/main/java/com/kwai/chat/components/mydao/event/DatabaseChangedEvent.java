/*
 * Describes one change notice for a table in a named database, holding one untyped payload per
 * change kind, keyed by the insert, update and delete type constants; the three typed getters read
 * the matching key.
 */
package com.kwai.chat.components.mydao.event;

import java.util.HashMap;

public class DatabaseChangedEvent {

    //插入数据
    public static final int EVENT_TYPE_INSERT = 1;

    //更新数据
    public static final int EVENT_TYPE_UPDATE = 2;

    //删除数据
    public static final int EVENT_TYPE_DELETE = 3;

    //表名
    private String tableName;

    //数据库名字
    private String dbName;

    //改动的数据 <events type, changedValue change id list>
    private final HashMap<Integer, Object> changedDataListMap = new HashMap<>();

    public DatabaseChangedEvent(String tableName, String dbName) {
        this.tableName = tableName;
        this.dbName = dbName;
    }

    public String getDbName() {
        return dbName;
    }

    public String getTableName() {
        return tableName;
    }

    /**
     * Stores the payload under the given type; a second call with the same type replaces the first
     * rather than merging.
     */
    public void addChangedDataList(int type, Object objs) {
        changedDataListMap.put(type, objs);
    }

    /**
     * Returns null when nothing was added for that type.
     */
    public Object getChangedDataList(int type) {
        return changedDataListMap.get(type);
    }

    public Object getInsertChangedDataList() {
        return getChangedDataList(EVENT_TYPE_INSERT);
    }

    public Object getUpdateChangedDataList() {
        return getChangedDataList(EVENT_TYPE_UPDATE);
    }

    public Object getDeleteChangedDataList() {
        return getChangedDataList(EVENT_TYPE_DELETE);
    }
}
