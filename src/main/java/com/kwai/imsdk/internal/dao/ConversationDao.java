/*
 * Stores Conversation rows in a per-uid database, and a MultitonDispatcher holds one DAO for each
 * uid. Records convert between Conversation and ContentValues or Cursors, and updates and deletes
 * match on targetType and target. bulkInsert collapses duplicate keys and replaces existing rows
 * inside one locked transaction. It can then post a DatabaseChangedEvent on EventBus that lists
 * the rows it stored.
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
import com.kwai.chat.components.mydao.event.DatabaseChangedEvent;
import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.chat.sdk.signal.BizDispatcher;
import com.kwai.imsdk.internal.conversation.Conversation;
import com.kwai.imsdk.internal.database.ConversationDatabaseHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public final class ConversationDao extends SqlMonitorDao {

  public static final String TARGET_WHERE = "targetType =? AND target =? ";

  /**
   * Creates one DAO per uid on the first request; later requests for that uid return the cached
   * instance after a user-change check.
   */
  private static final BizDispatcher<ConversationDao> mDispatcher = new MultitonDispatcher<ConversationDao>() {
    @Override protected Object create(String data) {
      return newInstance(data);
    }
  };

  public static synchronized ConversationDao getInstance() {
    // The dispatcher maps a null uid through getStringOrMain, so every caller of this method
    // shares the instance for that default key.
    return getByTarget(null);
  }

  public static synchronized ConversationDao getByTarget(String uid) {
    return mDispatcher.get(uid);
  }

  private ConversationDao(DatabaseHelper databaseHelper, Context context, String uid) {
    super(databaseHelper, context, uid);
  }

  private static ConversationDao newInstance(String uid) {
    return new ConversationDao(new ConversationDatabaseHelper(uid), GlobalData.app(), uid);
  }

  @Override
  protected DatabaseHelper createDatabaseHelper(String uid) {
    return new ConversationDatabaseHelper(uid);
  }

  @Override
  protected List<String> getLogicalPrimaryKeyColunmName() {
    return null;
  }

  @Override
  protected ContentValuesable getDataObject(Cursor c) {
    return dataFromCursor(c);
  }

  private static Conversation dataFromCursor(Cursor c) {
    return new Conversation(c);
  }

  @Override
  protected ContentValuesable getDataObject(ContentValues v) {
    return dataFromValues(v);
  }

  private static Conversation dataFromValues(ContentValues v) {
    return new Conversation(v);
  }

  @Override
  public int delete(ContentValuesable data) {
    // The cast throws ClassCastException for anything other than a Conversation; null passes the
    // cast and deletes nothing.
    return deleteData((Conversation) data);
  }

  @Override
  public int update(ContentValuesable data) {
    return updateData((Conversation) data);
  }

  @Override
  public int bulkInsert(ContentValues[] values, boolean notifyChanged) {
    int count = 0;

    // Null or empty input returns 0 without opening the database or posting an event.
    if (values != null && values.length > 0) {
      /*filiter values*/
      int capacity = (int) (values.length * 1.5);
      final ArrayList<ContentValuesable> data = new ArrayList<>(values.length);
      final HashMap<String, ContentValues> dataMap = new HashMap<>(capacity);

      // Duplicates collapse by targetType and target joined with a separator; the last value
      // wins. A missing targetType fails on unboxing with
      // NullPointerException.
      for (ContentValues dataValue : values) {
        int targetType = dataValue.getAsInteger("targetType");
        String targetId = dataValue.getAsString("target");
        dataMap.put(targetType + "_" + targetId, dataValue);
      }

      final SQLiteDatabase db = this.getWritableDatabase();
      final String tableName = getDatabaseHelper().getFirstTableProperty().getTableName();
      try {
        // The write lock is taken before the transaction begins and is released only after the
        // transaction ends, in the outer finally.
        getDatabaseHelper().tryLockWrite();

        // 事务提交
        final Collection<ContentValues> collection = dataMap.values();
        db.beginTransaction();
        try {
          for (ContentValues value : collection) {
            long rowId = 0;
            // An SQLException on one row is logged and leaves rowId at 0, so that row is skipped
            // while the rest of the transaction goes on.
            try {
              /** Conflict Algorithm
               * @see    Conflict Algorithms @see String #CONFLICT_ABORT, #CONFLICT_FAIL,
               *         #CONFLICT_IGNORE, #CONFLICT_REPLACE, #CONFLICT_ROLLBACK
               *    int insertWithOnConflict(String table, String nullColumnHack,
               *         ContentValues initialValues, int conflictAlgorithm)
               */
               // existing rows with the same key are replaced
               rowId = db.insertWithOnConflict(tableName, null, value,
                  SQLiteDatabase.CONFLICT_REPLACE);

              MyLog.v(
                  "KwaiConversationDao bulkinsert, tableName=" + tableName + ", rowId=" + rowId + " targetId:" + value.getAsString("target"));
            } catch (SQLException e) {
              MyLog.e(e);
            }

            // insertWithOnConflict returns -1 on failure, so only positive row ids count as
            // written.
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

      // count is never negative, so the event is posted whenever notifyChanged is set, even when
      // the list is empty.
      if (notifyChanged && count >= 0) {
        DatabaseChangedEvent databaseChangedEvent = new DatabaseChangedEvent(tableName,
            getDatabaseHelper().getDatabaseName());
        databaseChangedEvent.addChangedDataList(1, data);
        EventBus.getDefault().post(databaseChangedEvent);
      }
    }

    return count;
  }

  private int deleteData(Conversation data) {
    int ret = 0;
    if (data != null) {
      ret = delete(TARGET_WHERE,
          new String[]{String.valueOf(data.getTargetType()), data.getTarget()});
    }
    return ret;
  }

  /**
   * Public, unlike deleteData. Null returns 0; otherwise the conversation's full ContentValues are
   * written to the row that matches its targetType and target.
   */
  public int updateData(Conversation data) {
    int ret = 0;
    if (data != null) {
      ret = update(data.toContentValues(),
          TARGET_WHERE,
          new String[]{String.valueOf(data.getTargetType()), data.getTarget()}, true);
    }
    return ret;
  }
}
