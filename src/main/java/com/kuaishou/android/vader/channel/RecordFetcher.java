package com.kuaishou.android.vader.channel;

import com.kuaishou.android.vader.VaderLogger;
import com.kuaishou.android.vader.upload.DbQuery;
import com.kuaishou.android.vader.persistent.LogRecord;
import com.kuaishou.android.vader.persistent.RecordStore;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class RecordFetcher {
  private final VaderLogger reporter;
  private final RecordStore database;

  RecordFetcher(VaderLogger reporter, RecordStore database) {
    this.reporter = reporter;
    this.database = database;
  }

  /**
   * @return true if database returns all available records.
   * If false is returned, it means some data is in database, but we haven't read out yet.
   */
  final boolean fetchAdditional(List<LogRecord> logs, DbQuery query) {
    query.getChannel().name();
    boolean allRead = false;
    if (logs.size() < SamplingDefaults.MAX_BATCH_SIZE) {
      int count = SamplingDefaults.MAX_BATCH_SIZE - logs.size();
      Future<List<LogRecord>> future = database.query(query.getChannel(), query.getStartSeq(), query.getEndSeq(), count);
      List<LogRecord> batch = new ArrayList<>();
      try {
        // Waits at most one second. On a timeout or any error the batch stays empty and false is
        // returned. Timeouts are not reported, other errors are.
        batch = future.get(1, TimeUnit.SECONDS);
        new StringBuilder("Get additional from database: ").append(batch.size());
        // Asking for 500 and getting 120 counts as read out. Getting exactly 500 gives false even
        // when nothing remains.
        if (batch.size() < count) {
          // Fewer records than requested: the database has been read out.
          allRead = true;
        }
      } catch (TimeoutException e) {
      } catch (Exception e) {
        reporter.reportError(e);
      }

      logs.addAll(batch);
    }

    return allRead;
  }
}
