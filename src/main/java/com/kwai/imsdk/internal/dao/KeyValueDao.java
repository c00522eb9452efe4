/*
 * Stores KeyValueRecord rows through one process-wide DAO backed by KvtDatabaseHelper, with no
 * per-uid dispatcher. Records convert between KeyValueRecord and ContentValues or Cursors. Each
 * record is identified by its type and key, and both updates and deletes match on that pair.
 */
package com.kwai.imsdk.internal.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.kwai.chat.components.clogic.data.GlobalData;
import com.kwai.chat.components.mydao.ContentValuesable;
import com.kwai.chat.components.mydao.db.DatabaseHelper;
import com.kwai.imsdk.internal.conversation.KeyValueRecord;
import com.kwai.imsdk.internal.database.KvtDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public final class KeyValueDao extends SqlMonitorDao {

  private static KeyValueDao instance;

  public static final String TYPE_KEY_WHERE = "type =? AND key =? ";
  public static final String TYPE_WHERE = "type =? ";

  /**
   * The first call creates the instance with a null uid, and later calls run checkUserChanged on
   * it instead. synchronized stops two first callers from creating two instances.
   */
  public static synchronized KeyValueDao getInstance() {
    if (instance != null) {
      instance.checkUserChanged();
    } else {
      instance = new KeyValueDao(new KvtDatabaseHelper(), GlobalData.app());
    }
    return instance;
  }

  private KeyValueDao(DatabaseHelper databaseHelper, Context context) {
    super(databaseHelper, context, null);
  }

  private int deleteItem(KeyValueRecord object) {
    int ret = 0;
    if (object != null) {
      // A null record deletes nothing; otherwise the row matching its type and key is removed.
      ret = delete(TYPE_KEY_WHERE, new String[]{String.valueOf(object.getType()), object.getKey()}, true);
    }
    return ret;
  }

  private int updateItem(KeyValueRecord record) {
    int ret = 0;
    if (record != null) {
      ret = update(record.toContentValues(),
          TYPE_KEY_WHERE,
          new String[]{String.valueOf(record.getType()), record.getKey()}, true);
    }
    return ret;
  }

  /**
   * Returns a new list on each call, naming type and key as the logical key.
   */
  @Override protected List<String> getLogicalPrimaryKeyColunmName() {

    List<String> list = new ArrayList<>();
    list.add("type");
    list.add("key");
    return list;
  }

  @Override protected ContentValuesable getDataObject(Cursor c) {
    return dataFromCursor(c);
  }

  private static KeyValueRecord dataFromCursor(Cursor c) {
    return new KeyValueRecord(c);
  }

  @Override protected ContentValuesable getDataObject(ContentValues v) {
    return dataFromValues(v);
  }

  private static KeyValueRecord dataFromValues(ContentValues v) {
    return new KeyValueRecord(v);
  }

  @Override public int delete(ContentValuesable data) {
    return deleteItem((KeyValueRecord) data);
  }

  @Override public int update(ContentValuesable data) {
    return updateItem((KeyValueRecord) data);
  }

  /**
   * The uid is ignored, so the helper is built the same way for every user.
   */
  @Override protected DatabaseHelper createDatabaseHelper(String uid) {
    return new KvtDatabaseHelper();
  }
}
