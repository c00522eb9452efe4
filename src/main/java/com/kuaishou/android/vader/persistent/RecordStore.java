/*
 * Runs every read and write of the log database as a task on one thread. Tasks run in submission
 * order, so open() must be queued before the first execute or query, and each later task sees mDb
 * set. execute applies a DBAction's adds or deletes in one transaction, and query turns one
 * channel's rows back into LogRecord objects. Callers get Futures and may wait on them or drop
 * them, as LogChannel does with its deletes.
 */
package com.kuaishou.android.vader.persistent;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.kuaishou.android.vader.Channel;
import com.kuaishou.android.vader.VaderLogger;
import com.kuaishou.android.vader.concurrent.ThreadExecutors;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/** Reads and writes the records on one thread of its own, in the order they are asked for. */
public final class RecordStore {
  private final VaderLogger mReporter;
  private final LogRecordDatabase mDatabase;
  private final ExecutorService mExecutor = ThreadExecutors.createSingleThreadExecutor("vader-db");
  private SQLiteDatabase mDb;

  public RecordStore(VaderLogger reporter, LogRecordDatabase database) {
    mReporter = reporter;
    mDatabase = database;
  }

  public void open() {
    mExecutor.execute(() -> mDb = mDatabase.getWritableDatabase());
  }

  /** The future gives the number of rows written. */
  public Future<Integer> execute(DBAction action) {
    return mExecutor.submit(() -> {
      int count = 0;
      mDb.beginTransaction();
      try {
        for (LogRecord record : action.records) {
          if (action.type == DBAction.Type.Add) {
            ContentValues values = new ContentValues();
            values.put("seqId", record.seqId());
            values.put("channel", record.channel().name());
            values.put("channelSeqId", record.channelSeqId());
            values.put("customType", record.customType());
            values.put("customSeqId", record.customSeqId());
            values.put("clientTimestamp", record.clientTimestamp());
            values.put("payload", record.payload());
            // insert returns -1 when the row is refused (a duplicate seqId, for one), which counts
            // 0: three adds with one duplicate give 2.
            count += mDb.insert(LogRecordDatabase.TABLE, null, values) >= 0 ? 1 : 0;
          } else {
            // Adds the number of rows removed, so a record already gone adds 0.
            count += mDb.delete(LogRecordDatabase.TABLE, "seqId = ?",
                new String[] {String.valueOf(record.seqId())});
          }
        }
        mDb.setTransactionSuccessful();
      } catch (RuntimeException e) {
        // Without setTransactionSuccessful the whole batch is rolled back, so 0 rows are reported
        // and the error goes to the reporter.
        count = 0;
        mReporter.reportError(e);
      } finally {
        mDb.endTransaction();
      }
      return count;
    });
  }

  /** At most count records of the channel with channel sequence ids in [startSeq, endSeq), oldest first. */
  public Future<List<LogRecord>> query(Channel channel, long startSeq, long endSeq, int count) {
    return mExecutor.submit(() -> {
      List<LogRecord> records = new ArrayList<>();
      // Bound arguments are text, but the INTEGER affinity of channelSeqId makes the comparisons
      // numeric. Rows come ordered by seqId and capped at count: channel NORMAL from 0 to
      // Long.MAX_VALUE with count 100 gives its 100 oldest rows. The cursor is closed when the
      // block ends.
      try (Cursor c = mDb.query(LogRecordDatabase.TABLE, null,
          "channel = ? AND channelSeqId >= ? AND channelSeqId < ?",
          new String[] {channel.name(), String.valueOf(startSeq), String.valueOf(endSeq)},
          null, null, "seqId", String.valueOf(count))) {
        while (c.moveToNext()) {
          // The channel comes from the argument, which the where clause has already matched,
          // rather than from the row.
          records.add(new LogRecord(c.getInt(c.getColumnIndexOrThrow("seqId")), channel,
              c.getInt(c.getColumnIndexOrThrow("channelSeqId")),
              c.getString(c.getColumnIndexOrThrow("customType")),
              c.getInt(c.getColumnIndexOrThrow("customSeqId")),
              c.getLong(c.getColumnIndexOrThrow("clientTimestamp")),
              c.getBlob(c.getColumnIndexOrThrow("payload"))));
        }
      }
      return records;
    });
  }
}
