/*
 * Base for upload channels: flush loads a batch from the subclass, sends it through the Uploader
 * and turns the outcome into an UploadResult whose interval and policy decide what happens next.
 * Success resets a per-instance Backoff and keeps the server's suggested interval, while failure
 * doubles the backoff and uses it as the retry delay. A DELAY policy calls onDelayed and shuts the
 * executor down; otherwise a new flush is scheduled when hasMoreRecords returns false. start may
 * be called only once and schedules the first flush.
 */
package com.kuaishou.android.vader.channel;

import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;

import com.kuaishou.android.vader.Channel;
import com.kuaishou.android.vader.VaderLogger;
import com.kuaishou.android.vader.config.LogPolicy;
import com.kuaishou.android.vader.config.LogResponse;
import com.kuaishou.android.vader.upload.UploadRequest;
import com.kuaishou.android.vader.upload.UploadResult;
import com.kuaishou.android.vader.upload.Uploader;
import com.kuaishou.android.vader.persistent.LogRecord;

import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Synchronizes data from database. Controls the frequency of data synchronization.
 * <h2>Requirement</h2>
 * <ol>
 * <li>Responsible for uploading the log record to the remote server.</li>
 * <li>Controls how much logs and how often can be uploaded to the server in a given period.</li>
 * </ol>
 * <h2>Implementation</h2>
 * <ol>
 * <li>Use {@link ScheduledExecutorService#schedule(Runnable, long, TimeUnit)} for delayed uploading with the given interval.
 * The interval is from the response which carries the next uploading interval hint from the remote.</li>
 * <li>Update the next uploading interval hint every time uploading success.</li>
 * </ol>
 */
public abstract class SamplingDefaults {
  /* 单次最多上传条数 */
  static final int MAX_BATCH_SIZE = 500;
  /**
   * Static, so counts from every channel instance add together; uploadSuccessCount grows for each
   * non-empty batch sent, uploadFailCount only for batches whose upload failed.
   */
  public static int uploadSuccessCount = 0;
  public static int uploadFailCount = 0;

  final Channel channel;
  final VaderLogger reporter;
  final Uploader uploader;
  final String tag;
  final ScheduledExecutorService executor;
  private final Backoff backoff;

  /**
   * Set before the first flush is scheduled, so a second start throws IllegalStateException.
   */
  volatile boolean started = false;

  /**
   * Suggested interval between two uploads, updated from the remote response.
   */
  public volatile long nextIntervalMs;

  SamplingDefaults(Channel channel, VaderLogger logger,
                   Uploader uploader, String tag, ScheduledExecutorService executor, long initialNextIntervalMs) {
    this.channel = channel;
    // For example, channel REAL_TIME with tag DEGRADE gives LogChannel_REAL_TIME(DEGRADE).
    this.tag = "LogChannel_" + channel.name() + "(" + tag + ")";

    this.reporter = logger;
    this.executor = executor;
    this.uploader = uploader;
    this.nextIntervalMs = initialNextIntervalMs;
    // The first retry after a failure waits 2000 ms, because the delay doubles from 1000 before it
    // is read.
    this.backoff = new Backoff(TimeUnit.SECONDS.toMillis(1));
  }

  public void start(long delayMs) {
    if (started) {
      throw new IllegalStateException("Shouldn't start LogDataChannel twice.");
    }

    started = true;
    scheduleFlush(delayMs);
  }

  private static int getUploadSuccessCount() {
    return uploadSuccessCount;
  }

  private static int getUploadFailCount() {
    return uploadFailCount;
  }

  abstract UploadRequest createRequest();

  final void flush() {
    List<LogRecord> batch = loadRecords();

    UploadResult result;
    // An empty batch counts as success with the current interval and NORMAL policy, so an idle
    // channel keeps polling at nextIntervalMs and its backoff is left unchanged.
    if(batch.isEmpty()) {
      result = UploadResult.of(true, nextIntervalMs, LogPolicy.NORMAL);
    } else {
      result = upload(batch);
      new StringBuilder("Log upload success ? ").append(result.isSuccess());
      uploadSuccessCount++;

      if (result.isSuccess()) {
        backoff.currentDelay = backoff.initialDelay;
      } else {
        uploadFailCount++;
        // For example, three failures in a row give retry delays of 2000, 4000 and 8000 ms, and
        // the fourth and later failures stay at 10000.
        backoff.currentDelay *= 2L;
        backoff.currentDelay = Math.min(backoff.currentDelay, TimeUnit.SECONDS.toMillis(10));
        new StringBuilder("Schedule retry after : ").append(backoff.getDelay());
        // Keeps the failure flag and the policy but replaces the interval with the backoff delay.
        result = UploadResult.of(result.isSuccess(), backoff.getDelay(), result.getPolicy());
      }
    }
    // Subclasses receive the final result, including the replaced retry interval.
    onUploaded(batch, result);

    if (result.getPolicy() == LogPolicy.DELAY) {
      onDelayed();
      // After shutdown the executor rejects new tasks, so this channel makes no further uploads
      // through it.
      executor.shutdown();
    } else {
      // When hasMoreRecords returns true, nothing is scheduled here.
      if (!hasMoreRecords()) {
        scheduleFlush(result.getNextIntervalMs());
      }
    }
  }

  /**
   * Applies the same outcome logic as flush without loading, the callback or scheduling; it
   * updates the same backoff and counters.
   */
  private UploadResult processBatch(@NonNull List<LogRecord> batch) {
    UploadResult result;
    if(batch.isEmpty()) {
      result = UploadResult.of(true, nextIntervalMs, LogPolicy.NORMAL);
    } else {
      result = upload(batch);
      new StringBuilder("Log upload success ? ").append(result.isSuccess());
      uploadSuccessCount++;

      if (result.isSuccess()) {
        backoff.currentDelay = backoff.initialDelay;
      } else {
        uploadFailCount++;
        backoff.currentDelay *= 2L;
        backoff.currentDelay = Math.min(backoff.currentDelay, TimeUnit.SECONDS.toMillis(10));
        new StringBuilder("Schedule retry after : ").append(backoff.getDelay());
        result = UploadResult.of(result.isSuccess(), backoff.getDelay(), result.getPolicy());
      }
    }

    return result;
  }

  @NonNull
  abstract List<LogRecord> loadRecords();

  abstract boolean hasMoreRecords();

  abstract void scheduleFlush(long delayInMs);

  abstract void onUploaded(List<LogRecord> logs, UploadResult result);

  abstract void onDelayed();

  private UploadResult upload(List<LogRecord> logs) {
    try {
      new StringBuilder("Upload logs. Count : ").append(logs.size());
      // Any exception is reported and treated as failure, as is a null response; a non-null
      // response counts as success whatever its content.
      LogResponse response = uploader.send(logs, createRequest());

      if (response != null) {
        new StringBuilder("LogResponse.nextInterval: ").append(response.nextRequestPeriodInMs)
            .append(", logPolicy: ").append(response.getLogPolicy());
        // A missing interval hint leaves the previous nextIntervalMs in place.
        if (response.nextRequestPeriodInMs != null) {
          nextIntervalMs = response.nextRequestPeriodInMs;
        }

        return UploadResult.of(true, nextIntervalMs, response.getLogPolicy());
      }

    } catch (Exception e) {
      /*
        Report upload failures instead of propagating them.
       */
      reporter.reportError(e);
    }

    return UploadResult.of(false, nextIntervalMs, LogPolicy.NORMAL);
  }

  @VisibleForTesting
  private void shutdownAndAwait(int timeout, TimeUnit unit) throws InterruptedException {
    executor.shutdown();
    executor.awaitTermination(timeout, unit);
  }
}
