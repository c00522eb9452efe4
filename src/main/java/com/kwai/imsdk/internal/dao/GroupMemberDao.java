package com.kwai.imsdk.internal.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

import com.kwai.chat.components.clogic.data.GlobalData;
import com.kwai.chat.components.mydao.ContentValuesable;
import com.kwai.chat.components.mydao.db.DatabaseHelper;
import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.chat.sdk.signal.BizDispatcher;
import com.kwai.imsdk.internal.data.GroupMember;
import com.kwai.imsdk.internal.database.GroupMemberDatabaseHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public final class GroupMemberDao extends SqlMonitorDao {

  public static final String GROUP_USER_WHERE = "groupId =? AND userId =? ";
  public static final String GROUP_WHERE = "groupId =? ";

  public static final String GROUP_STATUS_WHERE = "groupId =? AND status =? ";

  protected static final BizDispatcher<GroupMemberDao> mDispatcher = new MultitonDispatcher<GroupMemberDao>() {
    @Override protected Object create(String data) {
      return newInstance(data);
    }
  };

  public static GroupMemberDao getInstance() {
    return getByGroup(null);
  }

  /**
   * Existing DAOs are checked by the dispatcher; this also checks a newly created one for a user
   * change.
   */
  public static GroupMemberDao getByGroup(String uid) {
    @SuppressWarnings("ConstantConditions") GroupMemberDao dao = mDispatcher.get(uid);
    dao.checkUserChanged();
    return dao;
  }

  private GroupMemberDao(DatabaseHelper databaseHelper, Context context, String uid) {
    super(databaseHelper, context, uid);
  }

  private static GroupMemberDao newInstance(String uid) {
    return new GroupMemberDao(new GroupMemberDatabaseHelper(uid), GlobalData.app(), uid);
  }

  @Override
  protected DatabaseHelper createDatabaseHelper(String uid) {
    return new GroupMemberDatabaseHelper(uid);
  }

  @Override
  protected List<String> getLogicalPrimaryKeyColunmName() {
    return null;
  }

  @Override
  protected ContentValuesable getDataObject(Cursor c) {
    return dataFromCursor(c);
  }

  private static GroupMember dataFromCursor(Cursor c) {
    return new GroupMember(c);
  }

  @Override
  protected ContentValuesable getDataObject(ContentValues v) {
    return dataFromValues(v);
  }

  private static GroupMember dataFromValues(ContentValues v) {
    return new GroupMember(v);
  }

  @Override
  public int delete(ContentValuesable data) {
    return deleteData((GroupMember) data);
  }

  @Override
  public int update(ContentValuesable data) {
    return updateData((GroupMember) data);
  }

  public List<GroupMember> queryMembers(@NonNull String nullHolder,
      @NonNull List<String> selectionArgs) {
    // nullHolder is inserted verbatim between the two clauses and must supply the joining SQL. For
    // example, "AND " gives "groupId =? AND userId =? ". selectionArgs must then hold the group id
    // and the user id, in that order.
    String selections = GROUP_WHERE + nullHolder + "userId =? ";
    List<GroupMember> list = new ArrayList<>();
    try {
      // A limit of Integer.MAX_VALUE effectively returns every match. Any Throwable is printed and
      // an empty list is returned.
      list = super.queryList(selections, selectionArgs.toArray(new String[selectionArgs.size()]),
          null, null, null, "" + Integer.MAX_VALUE);
    } catch (Throwable e) {
      e.printStackTrace();
    }
    return list;
  }

  @Override
  public int bulkInsert(ContentValues[] values, boolean notifyChanged) {
    int count = 0;
    if (values != null && values.length > 0) {
      /*filiter values*/
      int capacity = (int) (values.length * 1.5);
      final ArrayList<ContentValuesable> data = new ArrayList<>(values.length);
      final HashMap<String, ContentValues> dataMap = new HashMap<>(capacity);

      // Rows collapse by the groupId and userId pair, joined with a NUL separator; the last value
      // wins.
      for (ContentValues dataValue : values) {
        String groupId = dataValue.getAsString("groupId");
        String userId = dataValue.getAsString("userId");
        dataMap.put(groupId + "\u0000" + userId, dataValue);
      }

      final SQLiteDatabase db = this.getWritableDatabase();
      final String tableName = getDatabaseHelper().getFirstTableProperty().getTableName();
      try {
        // The write lock covers the whole transaction and is always released in finally.
        getDatabaseHelper().tryLockWrite();

        // 事务提交
        final Collection<ContentValues> collection = dataMap.values();
        db.beginTransaction();
        try {
          for (ContentValues value : collection) {
            long rowId = 0;
            // An SQLException on one member row is logged and the row skipped; the rest still
            // commit.
            try {
              /** Conflict Algorithm
               * @see    Conflict Algorithms @see String #CONFLICT_ABORT, #CONFLICT_FAIL,
               *         #CONFLICT_IGNORE, #CONFLICT_REPLACE, #CONFLICT_ROLLBACK
               *         int insertWithOnConflict(String table, String nullColumnHack,
               *         ContentValues initialValues, int conflictAlgorithm)
               */
              rowId = db.insertWithOnConflict(tableName, null, value,
                  SQLiteDatabase.CONFLICT_REPLACE);

              MyLog.v("KwaiGroupMember bulkinsert, tableName=" + tableName + ", rowId=" + rowId + " groupId:"
                  + value.getAsString("groupId"));
            } catch (SQLException e) {
              MyLog.e(e);
            }

            // Only rows with a positive id are counted, as -1 signals a failed insert.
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

  private int deleteData(GroupMember data) {
    int ret = 0;
    // Null data touches no rows. Otherwise the row is matched on groupId and userId.
    if (data != null) {
      ret = delete(GROUP_USER_WHERE,
          new String[]{String.valueOf(data.getGroupId()), data.getUserId()}, true);
    }
    return ret;
  }

  private int updateData(GroupMember data) {
    int ret = 0;
    if (data != null) {
      ret = update(data.toContentValues(),
          GROUP_USER_WHERE,
          new String[]{String.valueOf(data.getGroupId()), data.getUserId()}, true);
    }
    return ret;
  }
}
