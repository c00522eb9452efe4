/*
 * Opens the named SQLite file at schema version 1. onCreate runs only when the file is new and
 * makes the one table that RecordStore reads and writes.
 */
package com.kuaishou.android.vader.persistent;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The SQLite file of the records not yet uploaded, one row a record. */
public final class LogRecordDatabase extends SQLiteOpenHelper {
  static final String TABLE = "LogRecord";

  public LogRecordDatabase(Context context, String name) {
    super(context, name, null, 1);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    // As the INTEGER PRIMARY KEY, seqId is the row id, so a second insert with the same seqId
    // fails and RecordStore counts it as not written.
    db.execSQL("CREATE TABLE " + TABLE + " (seqId INTEGER PRIMARY KEY, channel TEXT NOT NULL,"
        + " channelSeqId INTEGER NOT NULL, customType TEXT, customSeqId INTEGER NOT NULL,"
        + " clientTimestamp INTEGER NOT NULL, payload BLOB NOT NULL)");
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
  }
}
