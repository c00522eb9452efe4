package com.kuaishou.android.vader.channel;

import android.content.Context;
import android.support.annotation.NonNull;

import com.kuaishou.android.vader.Channel;
import com.kuaishou.android.vader.VaderLogger;
import com.kuaishou.android.vader.concurrent.ThreadExecutors;
import com.kuaishou.android.vader.persistent.DBAction;
import com.kuaishou.android.vader.persistent.LogRecord;
import com.kuaishou.android.vader.persistent.RecordStore;
import com.kuaishou.android.vader.upload.DbQuery;
import com.kuaishou.android.vader.upload.LogUploader;
import com.kuaishou.android.vader.upload.UploadRequest;
import com.kuaishou.android.vader.upload.UploadResult;
import com.kuaishou.android.vader.upload.Uploader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * A channel's upload queue: LogManager adds each new record to {@link #pending} (and the store);
 * a flush takes a batch from it, uploads it, deletes it from the store when the collector took it
 * and puts it back in front otherwise. On start it queues what the store still holds of this
 * channel from an earlier run.
 */
public final class LogChannel extends SamplingDefaults {
  public final Object lock = new Object();
  public final List<LogRecord> pending = new ArrayList<>();
  public ScheduledFuture<?> scheduledFuture;
  private final RecordStore database;

  public LogChannel(Context context, Channel channel, VaderLogger reporter, Uploader uploader,
      RecordStore database, LogUploader seqProvider, long initialNextIntervalMs) {
    super(channel, reporter, uploader, "MAIN",
        ThreadExecutors.createSingleThreadScheduledExecutor("vader-" + channel.name()),
        initialNextIntervalMs);
    this.database = database;
  }

  @Override
  public void start(long delayMs) {
    List<LogRecord> stored = new ArrayList<>();
    new RecordFetcher(reporter, database).fetchAdditional(stored,
        DbQuery.create(channel, 0, Long.MAX_VALUE));
    synchronized (lock) {
      pending.addAll(0, stored);
      super.start(delayMs);
    }
  }

  @Override
  UploadRequest createRequest() {
    return UploadRequest.create(false);
  }

  @NonNull
  @Override
  List<LogRecord> loadRecords() {
    synchronized (lock) {
      List<LogRecord> batch = pending.subList(0, Math.min(MAX_BATCH_SIZE, pending.size()));
      List<LogRecord> copy = new ArrayList<>(batch);
      batch.clear();
      return copy;
    }
  }

  /**
   * As in DegradeLogChannel, true once everything queued has been read out: flush() then schedules
   * no further pass, and the next submit() schedules one.
   */
  @Override
  boolean hasMoreRecords() {
    synchronized (lock) {
      return pending.isEmpty();
    }
  }

  @Override
  public void scheduleFlush(long delayInMs) {
    synchronized (lock) {
      scheduledFuture = executor.schedule(this::flush, delayInMs, TimeUnit.MILLISECONDS);
    }
  }

  @Override
  void onUploaded(List<LogRecord> logs, UploadResult result) {
    if (logs.isEmpty()) {
      return;
    }
    if (result.isSuccess()) {
      database.execute(new DBAction(logs, DBAction.Type.Delete));
    } else {
      synchronized (lock) {
        pending.addAll(0, logs);
      }
    }
  }

  @Override
  void onDelayed() {
    reporter.log("channel_delayed", channel.name());
  }
}
