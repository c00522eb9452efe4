/*
 * Uploads stored client log events from self-rescheduling loops on a "log-sender" thread and a
 * second thread for delayed-priority events. The constructor starts two loops 10 seconds later: a
 * fast loop that flushes in-memory pending events and a normal loop that loads normal events from
 * the LogStore. The delayed loop runs only while the upload policy is ALL. When the upload
 * condition is active, a batch is deleted from the store and its last event id is kept in
 * maxSuccessLogId, if larger, and persisted. Otherwise the batch is retried with growing delays
 * and, after the last attempt, marked failed or removed.
 */
package com.velbeno.gifshow.log;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import com.kuaishou.client.log.packages.nano.ClientLog;
import com.velbeno.gifshow.log.database.LogStore;
import com.velbeno.gifshow.log.policy.LogPolicy;
import com.velbeno.utility.Log;
import com.velbeno.utility.NetworkUtils2;
import com.velbeno.utility.UploadTokenProvider;
import com.velbeno.utility.prefs.PrefsHelper;
import com.velbeno.utility.concurrent.ExceptionSafeTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class LogSender {
  private static final String TAG = "LogHandler";

  /**
   * Total times to retry upload a failed event.
   */
  private static final int MAX_ATTEMPTS = 3;

  /**
   * initial delay before sending normal/delayed logs periodically.
   */
  private static final int INITIAL_DELAY_MS = 10_000;

  /**
   * Base delay(ms). After first retry, delay 4s, then 8s, then 16s
   * at least delay for 4s.
   */
  private static final long RETRY_BASE_DELAY_MS = TimeUnit.SECONDS.toMillis(4);

  /**
   * remove the logs if they are out-dated(more than 30 days).
   */
  private static final long EXPIRE_DURATION_MS = TimeUnit.DAYS.toMillis(30);

  private static final String PREF_MAX_SUCCESS_LOG_ID = "lastMaxSuccessLogId";
  public static final int BATCH_SIZE = 500;

  /**
   * Runs the fast and normal loops, their retries and uploadBatch;
   * removeCallbacksAndMessages(null) on it stops all of them at once.
   */
  public Handler sendHandler;
  private HandlerThread delayedThread;
  /**
   * Runs the delayed loop and its retries, so cancelling it leaves the send thread's loops
   * running.
   */
  public Handler delayedHandler;
  /**
   * Events waiting for the next fast-loop run; flushPendingEvents keeps only those still found in
   * the LogStore and then clears the list.
   */
  public final List<ClientLog.ReportEvent> pendingEvents = new ArrayList<>();
  LogConfig config;
  PrefsHelper prefs;
  final StateChecker uploadCondition;
  final LogStore logStore;

  /**
   * NONE makes uploadEvents do nothing; ALL also runs the delayed loop.
   */
  public LogPolicy.Upload mUploadPolicy = LogPolicy.Upload.NORMAL;

  /**
   * Gates storeAndUploadEvents, which the fast loop uses; when both this and mUploadPolicy are
   * NONE the send loops are cancelled.
   */
  public LogPolicy.Upload batchUploadPolicy = LogPolicy.Upload.NORMAL;

  /**
   * Read at every reschedule, so a change takes effect after the run already queued.
   */
  public volatile long normalSendInterval = TimeUnit.MINUTES.toMillis(2);
  public volatile long fastSendInterval = TimeUnit.SECONDS.toMillis(10);

  /**
   * Set from the low-memory flag at construction; while true the fast loop sends nothing but keeps
   * rescheduling.
   */
  volatile boolean sendingDisabled;
  final int maxRetryCount;
  final long expireDurationMs;

  /**
   * for delete all log events stored offline.
   */
  volatile long maxSuccessLogId;

  final Context mContext;

  /**
   * Runs on the send thread through the same uploadEvents path as the loops, including the policy
   * check and retries; a batch with a null event array is dropped.
   */
  public final void uploadBatch(final ClientLog.BatchReportEvent batchEvent) {
    if (batchEvent.event != null) {
      sendHandler.post(new ExceptionSafeTask() {
        @Override
        public final void doWork() {
          Map<String, String> statistics = new HashMap<>();
          statistics.put("priorityType", "1");
          uploadEvents(sendHandler, batchEvent.event, statistics);
        }
      });
    }
  }

  public LogSender(final Context context, LogStore logStore, StateChecker uploadCondition,
      LogConfig config) {
    this.logStore = logStore;
    this.uploadCondition = uploadCondition;
    this.mContext = context;
    this.maxRetryCount = MAX_ATTEMPTS;
    this.config = config;

    // Preferences are named per database, so each database keeps its own last-success id, with 0
    // meaning none recorded.
    this.prefs =
        PrefsHelper.getInstance(mContext, "log_" + config.getDatabaseName());
    this.maxSuccessLogId = prefs.getLong(PREF_MAX_SUCCESS_LOG_ID, 0);
    this.sendingDisabled = config.isLowMemory();

    HandlerThread sendThread = new HandlerThread("log-sender", Process.THREAD_PRIORITY_BACKGROUND);
    sendThread.start();
    sendHandler = new Handler(sendThread.getLooper());
    expireDurationMs = EXPIRE_DURATION_MS;
    // Only this first run removes expired logs, and only when online; flushPendingEvents and
    // sendNormalLogs then reschedule themselves.
    sendHandler.postDelayed(new ExceptionSafeTask() {
      @Override
      public final void doWork() {
        flushPendingEvents();
        sendNormalLogs();
        if (NetworkUtils2.isNetworkConnected(mContext)) {
          removeExpiredLogs();
        }
      }
    }, INITIAL_DELAY_MS);

    // The delayed loop is not started here; setUploadPolicy(ALL) posts it.
    delayedThread = new HandlerThread("delayed-log-sender", 10);
    delayedThread.start();
    delayedHandler = new Handler(delayedThread.getLooper());
  }

  /**
   * Debug mode replaces the configured interval with 3 seconds; both the normal and delayed loops
   * use this.
   */
  final long getSendIntervalNormal() {
    if (config.isDebugMode()) {
      return TimeUnit.SECONDS.toMillis(3);
    }

    return normalSendInterval;
  }

  private long getSendIntervalFast() {
    if (config.isDebugMode()) {
      return TimeUnit.SECONDS.toMillis(3);
    }

    return fastSendInterval;
  }

  /**
   * sending the normal priority logs every 2 minutes.
   */
  private void sendNormalLogs() {
    // Rescheduling before the work keeps the loop alive when offline or when the upload throws.
    sendHandler.postDelayed(new ExceptionSafeTask() {
      @Override
      public final void doWork() {
        sendNormalLogs();
      }
    }, getSendIntervalNormal());
    if (NetworkUtils2.isNetworkConnected(mContext)) {
      Map<String, String> statistics = new HashMap<>();
      statistics.put("priorityType", "1");
      ClientLog.ReportEvent[] events = logStore.loadNormalEvents();
      uploadEvents(sendHandler, events, statistics);
    }
  }

  private void flushPendingEvents() {
    // Posted first for the same reason, with the same debug override as getSendIntervalFast.
    sendHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        try {
          flushPendingEvents();
        } catch (Exception e) {
          Log.e(TAG, "SEND_HIGH_FREQUENCY_LOG_ERROR", e);
        }
      }
    }, config.isDebugMode() ? TimeUnit.SECONDS.toMillis(3) : fastSendInterval);

    if (!NetworkUtils2.isNetworkConnected(mContext) || sendingDisabled || UploadTokenProvider
        .isEmpty(pendingEvents)) {
      return;
    }

    // Events no longer found in the store by clientIncrementId are dropped. For example, pending
    // ids 5, 6 and 7 with 6 missing leave 5 and 7 to send.
    List<ClientLog.ReportEvent> loadedEvents = new ArrayList<>();
    for (ClientLog.ReportEvent event : pendingEvents) {
      if (logStore.getEvent(event.clientIncrementId) == null) {
        loadedEvents.add(event);
      }
    }
    for (ClientLog.ReportEvent event : loadedEvents) {
      pendingEvents.remove(event);
    }
    loadedEvents.clear();
    Map<String, String> statistics = new HashMap<>();
    statistics.put("priorityType", "1");
    ClientLog.ReportEvent[] events = pendingEvents.toArray(new ClientLog.ReportEvent[pendingEvents.size()]);
    storeAndUploadEvents(events);
    pendingEvents.clear();
  }

  /**
   * sending the low priority logs at the normal interval.
   */
  private void sendDelayedLogs() {
    delayedHandler.postDelayed(new ExceptionSafeTask() {
      @Override
      public final void doWork() {
        sendDelayedLogs();
      }
    }, getSendIntervalNormal());

    if (NetworkUtils2.isNetworkConnected(mContext)) {
      Map<String, String> statistics = new HashMap<>();
      statistics.put("priorityType", "2");
      ClientLog.ReportEvent[] events = logStore.loadDelayedEvents();
      uploadEvents(delayedHandler, events, statistics);
    }
  }

  final void uploadEvents(final Handler handler, final ClientLog.ReportEvent[] event,
      final Map<String, String> statistics) {
    // Policy NONE or a null or empty array does nothing, so no retry is scheduled either.
    if (this.mUploadPolicy != LogPolicy.Upload.NONE && event != null
        && event.length > 0) {
      final ClientLog.BatchReportEvent batchEvent =
          new ClientLog.BatchReportEvent();
      batchEvent.event = event;
      // An active condition counts the batch as uploaded: it leaves the store and its last
      // element's id can only raise maxSuccessLogId here; the lock keeps compare, set and persist
      // together.
      if (uploadCondition.isActive()) {
        logStore.deleteEvents(batchEvent.event);
        long logId = event[event.length - 1].clientIncrementId;
        synchronized (LogSender.this) {
          if (logId > maxSuccessLogId) {
            maxSuccessLogId = logId;
            prefs.edit().putLong(PREF_MAX_SUCCESS_LOG_ID, maxSuccessLogId).apply();
          }
        }
      } else {
        // Otherwise the first retry runs 4 seconds later on the handler the batch came from, so
        // delayed batches retry on the delayed thread.
        handler.postDelayed(new ExceptionSafeTask() {
          @Override
          public final void doWork() {
            retryUpload(handler, batchEvent, 1, statistics);
          }
        }, RETRY_BASE_DELAY_MS);
      }
    }
  }

  private void storeAndUploadEvents(final ClientLog.ReportEvent[] event) {
    // Same success path as uploadEvents, but gated by batchUploadPolicy and with no retry, so an
    // inactive condition leaves the events in the store.
    if (batchUploadPolicy != LogPolicy.Upload.NONE) {
      if (event != null && event.length > 0) {
        final ClientLog.BatchReportEvent batchEvent =
            new ClientLog.BatchReportEvent();
        batchEvent.event = event;
        if (uploadCondition.isActive()) {
          logStore.deleteEvents(batchEvent.event);
          long logId = event[event.length - 1].clientIncrementId;
          synchronized (LogSender.this) {
            if (logId > maxSuccessLogId) {
              maxSuccessLogId = logId;
              prefs.edit().putLong(PREF_MAX_SUCCESS_LOG_ID, maxSuccessLogId).apply();
            }
          }
        }
      }
    }
  }

  private void retryUpload(final Handler handler, final ClientLog.BatchReportEvent event,
      final int retryCount, final Map<String, String> statistics) {
    // After the final attempt each event is judged instead of retried. It is deleted only when its
    // first failure is over 30 days old and it has failed at least maxRetryCount times; otherwise
    // its failure is recorded.
    if (retryCount >= MAX_ATTEMPTS) {
      final ClientLog.ReportEvent[] events = event.event;
      for (ClientLog.ReportEvent eventItem : events) {
        if (eventItem != null && logStore != null) {
          if (System.currentTimeMillis() - logStore
              .getFirstFailTimestamp(eventItem.clientIncrementId)
              > expireDurationMs && (logStore.getFailedCount(eventItem.clientIncrementId)
              >= maxRetryCount)) {
            logStore.deleteEvent(eventItem.clientIncrementId);
          } else {
            logStore.markFailed(eventItem.clientIncrementId);
          }
        } else {
          // A null element clears the whole store and skips the remaining events.
          if (logStore != null) {
            logStore.deleteAll();
          }
          return;
        }
      }
    } else if (uploadCondition.isActive()) {
      if (event.event != null) {
        logStore.deleteEvents(event.event);
        long logId = event.event[event.event.length - 1].clientIncrementId;
        synchronized (LogSender.this) {
          if (logId > maxSuccessLogId) {
            maxSuccessLogId = logId;
            prefs.edit().putLong(PREF_MAX_SUCCESS_LOG_ID, maxSuccessLogId).apply();
          }
        }
      }
    } else {
      // The delay doubles with the count. Retry 1 schedules retry 2 after 2^1 × 4000 = 8000 ms.
      // Retry 2 schedules retry 3 after 16000 ms, and retry 3 reaches MAX_ATTEMPTS and takes the
      // failure branch.
      final int delayMs = (int) (Math.pow(2, retryCount) * RETRY_BASE_DELAY_MS);
      handler.postDelayed(new ExceptionSafeTask() {
        @Override
        public final void doWork() {
          retryUpload(handler, event, retryCount + 1, statistics);
        }
      }, delayMs);
    }
  }

  /**
   * clears the stored logs if any of them is out-dated.
   */
  private void removeExpiredLogs() {
    // An id of 0 means nothing recorded, so nothing is checked.
    if (maxSuccessLogId != 0) {
      ClientLog.ReportEvent[] events = logStore.loadEventsBefore(maxSuccessLogId);
      if (events != null && events.length > 0) {
        for (ClientLog.ReportEvent event : events) {
          // Any single event below maxSuccessLogId older than 30 days wipes the whole store and
          // resets the persisted id to 0.
          if (System.currentTimeMillis() - event.clientTimestamp > EXPIRE_DURATION_MS) {
            logStore.deleteAll();
            synchronized (LogSender.this) {
              maxSuccessLogId = 0;
              prefs.edit().putLong(PREF_MAX_SUCCESS_LOG_ID, maxSuccessLogId).apply();
            }
          }
        }
      }
    }
  }

  private void setUploadPolicy(LogPolicy.Upload policy) {
    if (mUploadPolicy != policy) {
      // stopped is captured before the assignment, so leaving the all-NONE state restarts the fast
      // and normal loops.
      boolean stopped = mUploadPolicy == LogPolicy.Upload.NONE
          && batchUploadPolicy == LogPolicy.Upload.NONE;
      mUploadPolicy = policy;
      if (stopped) {
        restartSendLoops();
      }
      // ALL starts the delayed loop after INITIAL_DELAY_MS; NORMAL and NONE cancel it.
      if (policy == LogPolicy.Upload.ALL) {
        delayedHandler.postDelayed(new ExceptionSafeTask() {
          @Override
          public void doWork() {
            sendDelayedLogs();
          }
        }, INITIAL_DELAY_MS);
      } else if (policy == LogPolicy.Upload.NORMAL) {
        delayedHandler.removeCallbacksAndMessages(null);
      } else if (policy == LogPolicy.Upload.NONE) {
        if (batchUploadPolicy == LogPolicy.Upload.NONE) {
          // Clearing the send handler also drops the self-rescheduling fast and normal loops; they
          // are posted again when either policy leaves NONE.
          sendHandler.removeCallbacksAndMessages(null);
        }
        delayedHandler.removeCallbacksAndMessages(null);
      }
    }
  }

  private void setBatchUploadPolicy(LogPolicy.Upload policy) {
    if (batchUploadPolicy != policy) {
      boolean stopped = mUploadPolicy == LogPolicy.Upload.NONE
          && batchUploadPolicy == LogPolicy.Upload.NONE;
      batchUploadPolicy = policy;
      if (stopped) {
        restartSendLoops();
      }
      // The send loops stop only when both policies are NONE.
      if (policy == LogPolicy.Upload.NONE && mUploadPolicy == LogPolicy.Upload.NONE) {
        sendHandler.removeCallbacksAndMessages(null);
      }
    }
  }

  /**
   * Restarts the fast and normal loops at once, without the constructor's initial delay or
   * expired-log removal.
   */
  private void restartSendLoops() {
    sendHandler.post(new ExceptionSafeTask() {
      @Override
      public final void doWork() {
        flushPendingEvents();
        sendNormalLogs();
      }
    });
  }

  /**
   * Floors the interval at 3 seconds, e.g. 1000 becomes 3000.
   */
  private void setNormalSendInterval(long interval) {
    normalSendInterval = Math.max(TimeUnit.SECONDS.toMillis(3), interval);
  }

  /**
   * Caps the interval at the current normal interval: against 120000, a value of 60000 stays 60000
   * but 300000 becomes 120000. Set the normal interval first, since lowering it later leaves this
   * one unchanged.
   */
  private void setFastSendInterval(long interval) {
    fastSendInterval = Math.min(normalSendInterval, interval);
  }

  /**
   * The next fast-loop run sends queued events, provided the LogStore also holds them.
   */
  private void addPendingEvent(ClientLog.ReportEvent event) {
    pendingEvents.add(event);
  }
}
