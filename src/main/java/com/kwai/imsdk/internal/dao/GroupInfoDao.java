/*
 * Stores GroupInfo rows in a per-uid database, and a MultitonDispatcher holds one DAO for each
 * uid. Records convert between GroupInfo and ContentValues or Cursors, and updates and deletes
 * match on groupId. bulkInsert keeps the last value for each groupId and replaces existing rows in
 * one locked transaction. It posts no change event, whatever notifyChanged says.
 */
package com.kwai.imsdk.internal.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.kwai.chat.components.clogic.data.GlobalData;
import com.kwai.chat.components.mydao.ContentValuesable;
import com.kwai.chat.components.mydao.db.DatabaseHelper;
import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.chat.sdk.signal.BizDispatcher;
import com.kwai.imsdk.internal.data.GroupInfo;
import com.kwai.imsdk.internal.database.GroupInfoDatabaseHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public final class GroupInfoDao extends SqlMonitorDao {

  public static final String GROUP_ID_WHERE = "groupId =? ";

  protected static final BizDispatcher<GroupInfoDao> mDispatcher = new MultitonDispatcher<GroupInfoDao>() {
    @Override protected Object create(String data) {
      return newInstance(data);
    }
  };

  public static GroupInfoDao getInstance() {
    // A null id is mapped by the dispatcher through getStringOrMain to its default key.
    return getByGroupId(null);
  }

  public static GroupInfoDao getByGroupId(String uid) {
    // acquire already checks cached DAOs, but getOrCreate can return a newly created one
    // unchecked, so this call covers that case too. Unlike ConversationDao's lookup, this method
    // is not synchronized.
    GroupInfoDao dao = mDispatcher.get(uid);
    dao.checkUserChanged();
    return dao;
  }

  private GroupInfoDao(DatabaseHelper databaseHelper, Context context, String uid) {
    super(databaseHelper, context, uid);
  }

  private static GroupInfoDao newInstance(String uid) {
    return new GroupInfoDao(new GroupInfoDatabaseHelper(uid), GlobalData.app(), uid);
  }

  @Override
  protected DatabaseHelper createDatabaseHelper(String uid) {
    return new GroupInfoDatabaseHelper(uid);
  }

  @Override
  protected List<String> getLogicalPrimaryKeyColunmName() {
    return null;
  }

  @Override
  protected ContentValuesable getDataObject(Cursor c) {
    return dataFromCursor(c);
  }

  private static GroupInfo dataFromCursor(Cursor c) {
    return new GroupInfo(c);
  }

  @Override
  protected ContentValuesable getDataObject(ContentValues v) {
    return dataFromValues(v);
  }

  private static GroupInfo dataFromValues(ContentValues v) {
    return new GroupInfo(v);
  }

  @Override
  public int delete(ContentValuesable data) {
    // The cast throws ClassCastException for anything other than a GroupInfo; null passes through
    // and deletes nothing.
    return deleteData((GroupInfo) data);
  }

  @Override
  public int update(ContentValuesable data) {
    return updateData((GroupInfo) data);
  }

  @Override
  public int bulkInsert(ContentValues[] values, boolean notifyChanged) {
    int count = 0;
    // Null or empty input returns 0 without touching the database.
    if (values != null && values.length > 0) {
      /*filiter values*/
      int capacity = (int) (values.length * 1.5);
      final ArrayList<ContentValuesable> data = new ArrayList<>(values.length);
      final HashMap<String, ContentValues> dataMap = new HashMap<>(capacity);

      // Duplicates collapse by groupId and the last value wins; a missing groupId becomes the key
      // "null", so all such rows collapse into one.
      for (ContentValues dataValue : values) {
        String groupId = dataValue.getAsString("groupId");
        dataMap.put(groupId + "", dataValue);
      }

      final SQLiteDatabase db = this.getWritableDatabase();
      final String tableName = getDatabaseHelper().getFirstTableProperty().getTableName();
      try {
        // The write lock is held for the whole transaction and is always released in the outer
        // finally.
        getDatabaseHelper().tryLockWrite();

        // 事务提交
        final Collection<ContentValues> collection = dataMap.values();
        db.beginTransaction();
        try {
          for (ContentValues value : collection) {
            long rowId = 0;
            // An SQLException on one row is logged and leaves rowId at 0; that row is skipped and
            // the others still commit.
            try {
              /** Conflict Algorithm
               * @see    Conflict Algorithms @see String #CONFLICT_ABORT, #CONFLICT_FAIL,
               *         #CONFLICT_IGNORE, #CONFLICT_REPLACE, #CONFLICT_ROLLBACK
               *         int insertWithOnConflict(String table, String nullColumnHack,
               *         ContentValues initialValues, int conflictAlgorithm)
               */
              rowId = db.insertWithOnConflict(tableName, null, value,
                  SQLiteDatabase.CONFLICT_REPLACE);

              MyLog.v("KwaiGroupInfo bulkinsert, tableName=" + tableName + ", rowId=" + rowId + " groupId:"
                  + value.getAsString("groupId"));
            } catch (SQLException e) {
              MyLog.e(e);
            }

            // A failed insert returns -1, so only positive row ids are counted.
            if (rowId > 0) {
              count++;
              ContentValuesable valuesable = this.dataFromValues(value);
              data.add(valuesable);
            }
          }

          db.setTransactionSuccessful();
        } catch (Exception e) {
          MyLog.e(e);
          count = 0;
          data.clear();
        } finally {
          db.endTransaction();
        }
      } finally {
        getDatabaseHelper().tryUnlockWrite();
      }
      MyLog.v(tableName + String.format(", bulkInsert() insert %s data", count));
    }

    return count;
  }

  private int deleteData(GroupInfo data) {
    int ret = 0;
    // A null record deletes nothing and returns 0.
    if (data != null) {
      ret = delete(GROUP_ID_WHERE, new String[]{String.valueOf(data.getGroupId())});
    }
    return ret;
  }

  private int deleteByGroupId(String id) {
    int ret = 0;
    if (id != null) {
      ret = delete(GROUP_ID_WHERE, new String[]{id});
    }
    return ret;
  }

  private int updateData(GroupInfo data) {
    int ret = 0;
    if (data != null) {
      // The record's full ContentValues are written to the row with the same groupId.
      ret = update(data.toContentValues(),
          GROUP_ID_WHERE,
          new String[]{String.valueOf(data.getGroupId())}, true);
    }
    return ret;
  }
}
