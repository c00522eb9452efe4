/*
 * Channel variant that reads records of its channel from the store through a RecordFetcher,
 * uploads them with a request created with true, and deletes them from the store only after a
 * successful upload. Each flush runs as a one-shot task on the executor passed in, and the delay
 * hook does nothing here.
 */
package com.kuaishou.android.vader.channel;

import android.support.annotation.NonNull;

import com.kuaishou.android.vader.Channel;
import com.kuaishou.android.vader.VaderLogger;
import com.kuaishou.android.vader.upload.DbQuery;
import com.kuaishou.android.vader.upload.UploadRequest;
import com.kuaishou.android.vader.upload.UploadResult;
import com.kuaishou.android.vader.upload.Uploader;
import com.kuaishou.android.vader.persistent.DBAction;
import com.kuaishou.android.vader.persistent.LogRecord;
import com.kuaishou.android.vader.persistent.RecordStore;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class DegradeLogChannel extends SamplingDefaults {
  private final int batchLimit;
  private final RecordFetcher fetcher;
  private RecordStore database;
  /**
   * Holds the fetcher's return value, which is true when the store returned fewer records than
   * requested; flush schedules the next run only when this is false.
   */
  private boolean hasMoreRecords;

  DegradeLogChannel(Channel channel, VaderLogger reporter,
                    Uploader uploader, RecordStore database, ScheduledExecutorService executor,
                    int batchLimit, long initialNextIntervalMs) {
    super(channel, reporter, uploader, "DEGRADE", executor, initialNextIntervalMs);
    this.database = database;
    this.batchLimit = batchLimit;
    this.fetcher = new RecordFetcher(reporter, database);
  }

  @Override
  @NonNull
  final List<LogRecord> loadRecords() {
    List<LogRecord> collected = new ArrayList<>();
    this.hasMoreRecords = fetcher.fetchAdditional(collected, buildQuery());

    return collected;
  }

  @Override
  final void onUploaded(List<LogRecord> logs, UploadResult result) {
    if (result.isSuccess()) {
      // Deleting only on success leaves records from a failed upload in the store, so a later
      // flush reads them again.
      database.execute(new DBAction(logs, DBAction.Type.Delete));
    }
  }

  @Override
  final boolean hasMoreRecords() {
    return hasMoreRecords;
  }

  @Override
  final void onDelayed() {
  }

  @Override
  final void scheduleFlush(long delayInMs) {
    // Each call queues one one-shot run; the task calls flush, which decides on its own whether to
    // queue another.
    executor.schedule(new Runnable() {
      @Override
      public final void run() {
        flush();
      }
    }, delayInMs, TimeUnit.MILLISECONDS);
  }

  @Override
  final UploadRequest createRequest() {
    return UploadRequest.create(true);
  }

  private DbQuery buildQuery() {
    // Passes start sequence 0 and end batchLimit + 1 to the store query; the record count limit
    // comes from the fetcher as MAX_BATCH_SIZE minus records already collected, which is 500 for
    // the empty list built in loadRecords.
    return DbQuery.create(channel, 0, batchLimit + 1);
  }
}
