/*
 * Wraps a generic DAO so that max-id queries, list queries, updates, deletes and bulk inserts all
 * run through the superclass and are timed in wall-clock milliseconds. Each operation is then
 * described as a SQL-like string in a map. createPerfMap seeds every such map with the database
 * version, bindArgs inlines selection arguments into the logged text, and reportSql logs the map
 * on the IO scheduler. checkUserChanged compares the user id cached at construction with the
 * current client user. When the helper is user-scoped, it rebuilds the helper through the
 * subclass's createDatabaseHelper.
 */
package com.kwai.imsdk.internal.dao;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.kwai.chat.components.mydao.CommonDaoImpl;
import com.kwai.chat.components.mydao.ContentValuesable;
import com.kwai.chat.components.mydao.db.DatabaseHelper;
import com.kwai.chat.sdk.logreport.config.LogConstants;
import com.kwai.chat.sdk.logreport.utils.GsonUtil;
import com.kwai.chat.sdk.logreport.utils.LogProvider;
import com.kwai.chat.sdk.signal.KwaiSignalManager;
import com.kwai.imsdk.internal.database.BizDatabaseHelper;
import com.kwai.imsdk.internal.util.ThreadPools;
import com.kwai.middleware.azeroth.Azeroth;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class SqlMonitorDao<T extends ContentValuesable> extends CommonDaoImpl<T> {
  private static final String SPACE = " ";
  private static final String PLACEHOLDER = "?";
  /**
   * Holds the user id seen at construction or at the last detected change. If it starts null or
   * empty, checkUserChanged returns false on every call, because its early return comes before
   * this field is refreshed.
   */
  private String cachedUserId;

  private Context context;


  /**
   * Passed to createDatabaseHelper on a user switch, and used as the event tag in reportSql.
   */
  protected final String subBiz;

  public SqlMonitorDao(DatabaseHelper databaseHelper, Context context, String subBizName) {
    super(databaseHelper, context);
    this.cachedUserId = KwaiSignalManager.getInstance().getClientUserInfo() != null
        ? KwaiSignalManager.getInstance().getClientUserInfo().getUserId() : null;
    this.context = context;
    this.subBiz = subBizName;
  }

  /**
   * Subclasses build a fresh helper for the given sub-business here. The only caller is
   * checkUserChanged, inside its synchronized block.
   */
  protected abstract DatabaseHelper createDatabaseHelper(String subBizName);

  /**
   * Detects a change of the signed-in user and, for user-scoped databases, switches to a new database helper.
   */
  public final boolean checkUserChanged() {
    // There are three ways to report no change: no cached id, no current client user, or the same
    // user id as before.
    if (TextUtils.isEmpty(cachedUserId)
        || (KwaiSignalManager.getInstance().getClientUserInfo() == null)
        || cachedUserId.equals(
        KwaiSignalManager.getInstance().getClientUserInfo().getUserId())) {
      return false;
    }
    DatabaseHelper dbHelper = getDatabaseHelper();
    // Only user-scoped helpers are replaced. Otherwise the database stays as it is, but the method
    // still refreshes the cached id and returns true.
    if (((BizDatabaseHelper) dbHelper).mUserScoped) {
      synchronized (this) {
        // The user is read again under the lock, because the current user may have changed or gone
        // away since the unlocked check.
        if (KwaiSignalManager.getInstance().getClientUserInfo() != null
            && !cachedUserId.equals(KwaiSignalManager.getInstance().getClientUserInfo().getUserId())) {
          dbHelper = createDatabaseHelper(subBiz);
          updateDatabaseHelper(dbHelper, context);
        }
      }
    }
    // Refreshing the cache here makes the next call for the same user return false.
    if (KwaiSignalManager.getInstance().getClientUserInfo() != null) {
      cachedUserId = KwaiSignalManager.getInstance().getClientUserInfo().getUserId();
    }
    return true;
  }

  @Override
  public long getMaxId() {
    // Timing covers only the superclass call, so building and reporting the log map never counts
    // toward sqlTime.
    long start = System.currentTimeMillis();
    long result = super.getMaxId();
    long duration = System.currentTimeMillis() - start;
    Map<String, Object> dataMap = createPerfMap();
    // Every report in this class names the first table of the helper as its table.
    dataMap.put("sql", "SELECT max(_id) FROM " + mDbHelper.getFirstTableProperty().getTableName());
    dataMap.put("sqlTime", duration);
    dataMap.put("sqlAction", "query");
    reportSql(dataMap);
    return result;
  }

  @Override
  public List<T> queryList(String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
    long start = System.currentTimeMillis();
    List<T> result = super.queryList(selection, selectionArgs, groupBy, having, orderBy, limit);
    long duration = System.currentTimeMillis() - start;

    //sql
    StringBuilder builder = new StringBuilder();
    // The logged statement is built from the table name, the selection with its arguments inlined,
    // then orderBy and limit. The raw arguments are also sent separately under sqlArgs.
    builder.append("SELECT * FROM ").append(mDbHelper.getFirstTableProperty().getTableName()).append(SPACE);
    if (selection != null && !TextUtils.isEmpty(selection)) {
      builder.append(bindArgs(selection, selectionArgs));
      if (builder.toString().lastIndexOf(SPACE) != -1) {
        builder.append(SPACE);
      }
    }
    if (!TextUtils.isEmpty(orderBy)) {
      builder.append(orderBy);
    }
    if (!TextUtils.isEmpty(limit)) {
      builder.append("LIMIT ").append(limit);
    }

    Map<String, Object> dataMap = createPerfMap();
    dataMap.put("sqlAction", "query");
    dataMap.put("sql", builder.toString());
    dataMap.put("sqlArgs", selectionArgs);
    dataMap.put("sqlTime", duration);
    reportSql(dataMap);
    // A null result from the superclass becomes an immutable empty list, so callers never receive
    // null from this override.
    return result == null ? Collections.emptyList() : result;
  }

  @Override
  public int update(ContentValues values, String whereClause, String[] whereArgs, boolean notify) {
    long start = System.currentTimeMillis();
    int result = super.update(values, whereClause, whereArgs, notify);
    long duration = System.currentTimeMillis() - start;
    //sql
    StringBuilder builder = new StringBuilder();
    builder.append("UPDATE ").append(mDbHelper.getFirstTableProperty().getTableName()).append(" SET ")
        .append(this.getClass().getSimpleName()).append(SPACE);
    // The WHERE part is added only for a non-empty clause, with its placeholders filled by
    // bindArgs.
    if (whereClause != null && !TextUtils.isEmpty(whereClause)) {
      builder.append("WHERE ").append(bindArgs(whereClause, whereArgs));
    }

    Map<String, Object> dataMap = createPerfMap();
    dataMap.put("sqlAction", "update");
    dataMap.put("sql", builder.toString());
    dataMap.put("sqlArgs", whereArgs);
    dataMap.put("sqlTime", duration);
    reportSql(dataMap);
    return result;
  }

  @Override
  public int delete(String whereClause, String[] whereArgs, boolean notify) {
    long start = System.currentTimeMillis();
    int result = super.delete(whereClause, whereArgs, notify);
    long duration = System.currentTimeMillis() - start;

    //sql
    StringBuilder builder = new StringBuilder();
    builder.append("DELETE ").append(mDbHelper.getFirstTableProperty().getTableName()).append(" SET ")
        .append(this.getClass().getSimpleName()).append(SPACE);
    // Built and reported the same way as update, with sqlAction set to delete.
    if (whereClause != null && !TextUtils.isEmpty(whereClause)) {
      builder.append("WHERE ").append(bindArgs(whereClause, whereArgs));
    }

    Map<String, Object> dataMap = createPerfMap();
    dataMap.put("sqlAction", "delete");
    dataMap.put("sql", builder.toString());
    dataMap.put("sqlArgs", whereArgs);
    dataMap.put("sqlTime", duration);
    reportSql(dataMap);
    return result;
  }

  @Override
  public int bulkInsert(ContentValues[] contentValues, boolean ignore) {
    long start = System.currentTimeMillis();
    int result = super.bulkInsert(contentValues, ignore);
    long duration = System.currentTimeMillis() - start;

    //sql
    StringBuilder builder = new StringBuilder();
    builder.append("INSERT INTO ").append(mDbHelper.getFirstTableProperty().getTableName()).append(SPACE);
    // Each row is rendered with ContentValues.toString, and rows are joined by " , " inside one
    // VALUES group. For example, two rows give "INSERT INTO t VALUES ( r1 , r2 ) ". A null or
    // empty array logs only the INSERT INTO prefix. No sqlArgs entry is added here.
    if (contentValues != null && contentValues.length != 0) {
      builder.append("VALUES ( ");
      int index = 0;
      for (ContentValues cv : contentValues) {
        // index++ > 0 is false only for the first row, so the separator appears between rows and
        // never before the first one.
        if (index++ > 0) {
          builder.append(" , ");
        }
        builder.append(cv.toString());
      }
      builder.append(" ) ");
    }

    Map<String, Object> dataMap = createPerfMap();
    dataMap.put("sqlAction", "insert");
    dataMap.put("sql", builder.toString());
    dataMap.put("sqlTime", duration);
    reportSql(dataMap);
    return result;
  }

  /**
   * Every report map starts here, so each event carries the version of the helper that is current
   * on the calling thread when the report is built.
   */
  public final Map<String, Object> createPerfMap() {
    Map<String, Object> dataMap = new HashMap<>();
    dataMap.put("sqliteVersion", getDatabaseHelper().getDatabaseVersion());
    return dataMap;
  }

  /**
   * The map is read later by a task on the IO scheduler, so the caller must not change it after
   * this call.
   */
  public final void reportSql(final Map<String, Object> perfMap) {
    ThreadPools.IO_SCHEDULER.scheduleDirect(new Runnable() {
      @Override
      public void run() {
        LogProvider.getCommonParams(perfMap);
        Azeroth.get().getLogger().logCustomEvent("imsdk",
            subBiz,
            LogConstants.LogEventKey.IMSDK_DB_SQL_PERFORMANCE.getEventKey(),
            GsonUtil.toJson(perfMap)
        );
      }
    });
  }

  /**
   * Substitutes each "?" in the clause with the matching argument, for logging only.
   */
  private static String bindArgs(String makeSql, String[] bindArgs) {
    // Returns the clause unchanged when there is nothing to bind or it contains no placeholder.
    if (bindArgs == null || bindArgs.length == 0 || !makeSql.contains(PLACEHOLDER)) {
      return makeSql;
    }
    StringBuffer buffer = new StringBuffer(makeSql);
    int index = buffer.indexOf(PLACEHOLDER);
    // Each pass replaces the leftmost remaining "?" with the next argument, and stops when either
    // runs out. For example, "a=? AND b=?" with ["1","x"] becomes "a=1 AND b=x", while with only
    // ["1"] it becomes "a=1 AND b=?".
    for (int i = 0; index != -1 && i < bindArgs.length; index = buffer.indexOf(PLACEHOLDER), i++) {
      String arg = bindArgs[i];
      buffer.replace(index, index + 1, arg);
    }
    return buffer.toString();
  }
}
