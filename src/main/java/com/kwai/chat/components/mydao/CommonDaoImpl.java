/*
 * Generic DAO whose bulk insert acts as an upsert on the logical key columns a subclass supplies.
 * Incoming rows are de-duplicated by a composite key string. Existing rows are fetched in batches
 * with an IN query on one key column, and each match goes to the InsertConflictHandler to decide
 * whether it becomes an update; the other rows are inserted. Inserts and updates run in two
 * separate transactions while the helper's write lock is held. On request, a DatabaseChangedEvent
 * with the inserted objects under code 1 and the updated objects under code 2 is posted on the
 * default EventBus.
 */
package com.kwai.chat.components.mydao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.kwai.chat.components.mydao.db.DBUtils;
import com.kwai.chat.components.mydao.db.DatabaseHelper;
import com.kwai.chat.components.mydao.event.DatabaseChangedEvent;
import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.chat.components.utils.CloseUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * <p/>
 * 采用ContentValue直接存储的通用Dao实现。
 *
 */
public abstract class CommonDaoImpl<T extends ContentValuesable> extends DaoImpl<T> {

    /**
     * Default handler built with argument 1 and replaceable through setInsertConflictHandler. Its
     * isUpdateOld and reconfirmUpdateOld decide whether a matching existing row gets updated.
     */
    protected InsertConflictHandler mInsertConflictHandler = new InsertConflictHandler<T>(1);

    public CommonDaoImpl(DatabaseHelper databaseHelper, Context context) {
        super(databaseHelper, context);
    }

    /**
     * A null argument is ignored, so the current handler stays in place.
     */
    public void setInsertConflictHandler(InsertConflictHandler insertConflictHandler) {
        if (insertConflictHandler != null) {
            mInsertConflictHandler = insertConflictHandler;
        }
    }

    /**
     * bulkInsert实现，但更新以SQL逻辑主键为主
     */
    protected int bulkInsertImplQueryFirstInLogicalPrimaryKey(ContentValues[] values, boolean notifyChange) {
        // Null or empty input returns 0 without taking the lock, opening the database or posting
        // an event.
        if (values == null || values.length <= 0) {
            return 0;
        } else {
            int updateCount = 0;
            int insertCount = 0;
            // These are initial capacities only: above 4 rows the update lists start at half the
            // input size, so 10 rows start at 5.
            List<T> updateObjects = new ArrayList<T>((values.length > 4) ? values.length / 2 : values.length);
            List<T> updatedObjects = new ArrayList<T>((values.length > 4) ? values.length / 2 : values.length);
            List<T> insertObjects = new ArrayList<T>(values.length);
            Collection<ContentValues> finalValues;

            // The key is the logical key values concatenated, each prefixed by its length and ':',
            // and a null value adds the text "null". When input rows repeat a key, only the last
            // of them is kept.
            Map<String/* 逻辑主键组成 */, ContentValues> map = new HashMap<String, ContentValues>((int) (values.length * 1.5));
            // When no logical key columns are returned, the lookup and de-duplication are skipped
            // and every row is inserted as given.
            final List<String> primaryKeysName = getLogicalPrimaryKeyColunmName();
            String tableName = mDbHelper.getFirstTableProperty().getTableName();
            SQLiteDatabase db = null;
            try {
                // The write lock covers the lookup, the inserts and the updates, and the outer
                // finally releases it even when something throws.
                mDbHelper.tryLockWrite();
                if (primaryKeysName != null && !primaryKeysName.isEmpty()) {
                    // Only this single column filters the IN query; rows it returns are then
                    // matched against the full composite key.
                    String findKeyName = getLogicKeyColumnNameWithinIndexFirstColumnNames(primaryKeysName,
                            mDbHelper.getFirstTableProperty().getAllIndexFirstColumnNameSet());
                    List<String> valuesKeys = new ArrayList<String>();
                    StringBuilder keyContent = new StringBuilder(256);
                    for (ContentValues contentValues : values) {
                        keyContent.setLength(0);
                        for (String key : primaryKeysName) {
                            String part = contentValues.getAsString(key);
                            // Worked example: the parts "ab" and "c" give "2:ab1:c", while "a" and
                            // "bc" give "1:a2:bc", so the two keys do not collide; a null part
                            // becomes "4:null".
                            keyContent.append(String.valueOf(part).length()).append(':').append(part);
                        }
                        map.put(keyContent.toString(), contentValues);
                        // One lookup value is added per input row, duplicates included, so
                        // repeated keys only add IN arguments.
                        valuesKeys.add(contentValues.getAsString(findKeyName));
                    }

                    // Queries carry at most 200 values each, and the 100 is just a starting
                    // capacity. With 450 rows, the three queries carry 200, 200 and 50 arguments.
                    List<String> clause = new ArrayList<String>(100);
                    for (int i = 0; i < valuesKeys.size(); i++) {
                        clause.add(valuesKeys.get(i));
                        if (clause.size() == 200 || i == valuesKeys.size() - 1) {
                            StringBuilder query = new StringBuilder();
                            query.append(DBUtils.getInClauseWithPlaceholders(findKeyName, clause.size()));
                            String[] whereArgs = clause.toArray(new String[clause.size()]);

                            clause.clear();

                            Cursor cursor = null;
                            try {
                                // The database is opened lazily on the first batch and reused by
                                // both transactions below.
                                if (db == null) {
                                    db = getWritableDatabase();
                                }

                                cursor = db.query(tableName, mDbHelper.getFirstTableProperty().getFullProjection(),
                                        query.toString(), whereArgs, null, null, null);
                                if (cursor != null) {
                                    if (cursor.moveToFirst()) {
                                        do {
                                            keyContent.setLength(0);
                                            for (String key : primaryKeysName) {
                                                String part = cursor.getString(mDbHelper.getFirstTableProperty().getColumnIndex(key));
                                                keyContent.append(String.valueOf(part).length()).append(':').append(part);
                                            }
                                            // Removing the key is what keeps a matched row out of
                                            // the insert pass. The removal happens even when the
                                            // handler declines the update, so such a row is
                                            // neither inserted nor updated.
                                            ContentValues childContentValues = map.remove(keyContent.toString());
                                            if (childContentValues != null && mInsertConflictHandler.isUpdateOld()) {
                                                // The existing row becomes an object, the incoming
                                                // values are merged into it, and it is queued as an
                                                // update.
                                                T t = getDataObject(cursor);
                                                if (mInsertConflictHandler.reconfirmUpdateOld(t, childContentValues)) {
                                                    // 验证通过，加入待更新列表
                                                    t.updateByContentValues(childContentValues);
                                                    updateObjects.add(t);
                                                }
                                            }
                                        } while (cursor.moveToNext());
                                    }
                                }
                            } catch (Exception e) {
                                // A failed batch is logged and skipped; rows of that batch not yet
                                // matched stay in map and are tried as inserts below.
                                if (DaoLogLevelControl.enableErrorLog()) {
                                    MyLog.e(e);
                                }
                            } finally {
                                CloseUtils.closeQuietly(cursor);
                            }
                        }
                    }
                    // map.values() is a view in hash order, not input order, and it holds only the
                    // last row for each repeated key.
                    finalValues = map.values();
                } else {
                    // No de-duplication happens here, so repeated rows are each inserted.
                    finalValues = Arrays.asList(values);
                }
                if (db == null) {
                    db = getWritableDatabase();
                }
                try {
                    db.beginTransaction();
                    for (ContentValues cv : finalValues) {
                        long rowId = 0;
                        try {
                            // SQLiteDatabase.insert returns -1 on a constraint failure instead of
                            // throwing, so such a row is simply not counted.
                            rowId = db.insert(tableName, null, cv);
                            if (DaoLogLevelControl.enableDebugLog()) {
                                MyLog.d("bulkInsert, table=" + tableName + ", rowId=" + rowId);
                            }
                        } catch (SQLException ex) {
                            if (DaoLogLevelControl.enableErrorLog()) {
                                MyLog.e(ex);
                            }
                        }
                        if (rowId > 0) {
                            insertCount += 1;
                            // Inserted objects are built from the ContentValues, not read back
                            // from the table.
                            insertObjects.add(getDataObject(cv));
                        }
                    }
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    // Any other failure resets the insert tally; endTransaction without
                    // setTransactionSuccessful rolls back the whole insert pass.
                    insertCount = 0;
                    insertObjects.clear();
                    if (DaoLogLevelControl.enableErrorLog()) {
                        MyLog.e(e);
                    }
                } finally {
                    db.endTransaction();
                }

                // Updates run in their own transaction after the inserts have committed, so an
                // update failure cannot undo the inserts.
                try {
                    db.beginTransaction();
                    for (int i = 0; i < updateObjects.size(); ++i) {
                        T t = updateObjects.get(i);
                        try {
                            ContentValues contentValues = t.toContentValues();
                            // The WHERE clause comes from the merged object's key values, written
                            // inline with no selection arguments.
                            String selection = getLogicalPrimaryKeySelectionCondition(contentValues);
                            if (DaoLogLevelControl.enableDebugLog()) {
                                MyLog.d("update table=" + tableName + ",condition= " + selection);
                            }
                            int rows = db.update(tableName, contentValues, selection, null);
                            if (rows > 0) {
                                updateCount += 1;
                                updatedObjects.add(t);
                            }
                        } catch (SQLException ex) {
                            if (DaoLogLevelControl.enableErrorLog()) {
                                MyLog.e(ex);
                            }
                        }
                    }
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    updateCount = 0;
                    updatedObjects.clear();
                    if (DaoLogLevelControl.enableErrorLog()) {
                        MyLog.e(e);
                    }
                } finally {
                    db.endTransaction();
                }
            } finally {
                mDbHelper.tryUnlockWrite();
            }

            if (DaoLogLevelControl.enableDebugLog()) {
                MyLog.d(tableName + String.format(", bulkInsert %s data", updateCount + insertCount));
            }

            // The event is posted after the lock is released and carries both lists even when they
            // are empty.
            if (notifyChange) {
                DatabaseChangedEvent event = new DatabaseChangedEvent(tableName, mDbHelper.getDatabaseName());
                event.addChangedDataList(1, insertObjects);
                event.addChangedDataList(2, updatedObjects);
                EventBus.getDefault().post(event);
            }
            return updateCount + insertCount;
        }
    }

    @Override
    public int bulkInsert(ContentValues[] values, boolean notifyChange) {
        // Every bulk insert through this class uses the query-first upsert above.
        return bulkInsertImplQueryFirstInLogicalPrimaryKey(values, notifyChange);
    }

    /**
     * The returned order fixes both the composite key order and the fallback IN column; null or
     * empty turns the lookup off.
     */
    protected abstract List<String> getLogicalPrimaryKeyColunmName();

    /**
     * Worked example: keys a and b with values 1 and x'y give a='1' AND b='x''y'. A null value is
     * written as the quoted text 'null'. A null contentValues, or a null or empty key list, gives
     * an empty string.
     */
    protected String getLogicalPrimaryKeySelectionCondition(ContentValues contentValues) {
        List<String> keyList = getLogicalPrimaryKeyColunmName();
        StringBuilder expr;
        if (keyList != null && !keyList.isEmpty()) {
            expr = new StringBuilder(keyList.size() * 15);
        } else {
            expr = new StringBuilder();
        }
        if (contentValues != null && keyList != null) {
            for (String key : keyList) {
                if (expr.length() > 0) {
                    expr.append(" AND ");
                }
                String value = contentValues.getAsString(key);
                // 单引号转义，避免值中的引号破坏SQL条件
                expr.append(key).append('=').append('\'')
                        .append(value == null ? null : value.replace("'", "''")).append('\'');
            }
        }
        return expr.toString();
    }

    /**
     * 特殊处理
     * 1. 逻辑主键 X，Y
     * 2. 索引列 Y,Z
     * <p/>
     * 2.1 组合X,Y可以确定唯一记录，逻辑主键
     * 2.2 Y可以确定唯一记录，索引列
     * <p/>
     * 这时查询的in条件只用选择Y字段；若没有逻辑主键列是索引首列，则取第一个逻辑主键列。
     */
    private String getLogicKeyColumnNameWithinIndexFirstColumnNames(List<String> primaryKeys, HashSet<String> indexKeys) {
        // Returns the first key column, in list order, that leads some index, and otherwise the
        // first key. primaryKeys must be non-empty, or get(0) throws.
        if (indexKeys != null && !indexKeys.isEmpty()) {
            for (int i = 0; i < primaryKeys.size(); i++) {
                String key = primaryKeys.get(i);
                if (indexKeys.contains(key)) {
                    return primaryKeys.get(i);
                }
            }
        }
        return primaryKeys.get(0);
    }
}
