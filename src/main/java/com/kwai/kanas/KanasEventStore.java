/*
 * Keeps pending analytics events as JSON text in one SQLite table, one row per event with an
 * auto-increment id, so id order is insertion order. Callers insert events and read the oldest
 * batch. After a batch is accepted they delete everything up to that batch's last id. count tells
 * them when enough events are pending for a batch.
 */
package com.kwai.kanas;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Kanas's pending events, kept in SQLite until an upload is accepted.
 */
final class KanasEventStore extends SQLiteOpenHelper {
  static final String DB_NAME = "kanas_events.db";

  /** One stored event. */
  static final class Row {
    final long id;
    final String json;

    Row(long id, String json) {
      this.id = id;
      this.json = json;
    }
  }

  KanasEventStore(Context context) {
    super(context, DB_NAME, null, 1);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    // AUTOINCREMENT makes ids only ever grow, even after deletes, which the delete-by-"id <= max"
    // batch removal depends on.
    db.execSQL("CREATE TABLE events (id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT NOT NULL)");
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
  }

  long insert(String json) {
    ContentValues values = new ContentValues();
    values.put("content", json);
    return getWritableDatabase().insert("events", null, values);
  }

  /** The oldest {@code limit} events. */
  List<Row> oldest(int limit) {
    List<Row> rows = new ArrayList<>();
    try (Cursor c = getReadableDatabase().query("events", new String[] {"id", "content"}, null,
        null, null, null, "id ASC", String.valueOf(limit))) {
      while (c.moveToNext()) {
        rows.add(new Row(c.getLong(0), c.getString(1)));
      }
    }
    return rows;
  }

  /** Deletes the events up to and including {@code maxId}. */
  void deleteUpTo(long maxId) {
    getWritableDatabase().delete("events", "id <= ?", new String[] {String.valueOf(maxId)});
  }

  long count() {
    try (Cursor c = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM events", null)) {
      // COUNT(*) yields one row, so the 0 branch only covers a cursor that has no row.
      return c.moveToFirst() ? c.getLong(0) : 0;
    }
  }
}
