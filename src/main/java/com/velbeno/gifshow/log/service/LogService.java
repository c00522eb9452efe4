/*
 * Runs as an Android service that collects serialized client log events, from start intents or
 * from binder calls, and decodes, stores or uploads them on one background handler thread.
 * onCreate must run first: it starts that thread and posts the creation of the database store and
 * the sender, so work posted later finds them in place. Key-page state, guarded by the keyPages
 * lock, decides whether callers may upload. The main and background policies, set through the
 * policy listener methods, decide whether each event is sent at once, stored, queued for a batch
 * or dropped.
 */
package com.velbeno.gifshow.log.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Process;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.client.log.packages.nano.ClientLog;
import com.velbeno.gifshow.log.LogConfig;
import com.velbeno.gifshow.log.LogManager;
import com.velbeno.gifshow.log.LogSender;
import com.velbeno.gifshow.log.LogSenderTask;
import com.velbeno.gifshow.log.database.DbLogStore;
import com.velbeno.gifshow.log.database.LogStore;
import com.velbeno.gifshow.log.policy.LogPolicy;
import com.velbeno.gifshow.log.policy.LogPolicy.Save;
import com.velbeno.gifshow.log.policy.LogPolicy.Upload;
import com.velbeno.gifshow.log.policy.LogPolicyListener;

import java.util.ArrayList;
import java.util.List;

public class LogService extends Service implements LogPolicyListener {
  public static final String EXTRA_LOG = "log";
  public static final String EXTRA_KEY_PAGE = "keyPage";
  public static final String EXTRA_DESTROY_CREATE = "destroyCreate";
  public static final String EXTRA_BEFORE_PAGE_CREATE = "beforePageCreate";
  public static final String EXTRA_REAL_TIME = "realTime";
  public static final String EXTRA_START_PAGE = "startPage";
  public static final String EXTRA_STOP_PAGE = "stopPage";
  private static final String TAG = "log.LogService";
  private static final boolean DEBUG = true;
  /**
   * Both are created on the work thread by the runnable posted in onCreate, so they stay null
   * until that runnable has run.
   */
  LogStore eventStore;
  LogSender uploader;
  private Handler workHandler;
  /**
   * Names of open key pages; duplicates are kept, so a page added twice must be removed twice. The
   * list is also the lock for currentKeyPage and pageCreating.
   */
  private final List<String> keyPages = new ArrayList<>();
  /**
   * Changed only from start intents in onStartCommand.
   */
  private final List<String> activePages = new ArrayList<>();
  /**
   * Volatile because binder threads and the work thread both read these policies while the setters
   * replace them.
   */
  private volatile LogPolicy mainPolicy = LogPolicy.DEFAULT;
  private volatile LogPolicy backgroundPolicy = LogPolicy.DEFAULT;
  /**
   * When true, saved events are uploaded one at a time instead of stored for a batch; it is set in
   * onCreate from the config's low-memory flag.
   */
  private volatile boolean realTimeEnabled = false;
  private String currentKeyPage = null;
  /**
   * Set by beforePageCreate and cleared when a key page is added; while it is set, isUploadAllowed
   * returns false.
   */
  private boolean pageCreating;

  /**
   * Returned to clients from onBind; its methods run on binder threads, hence the keyPages lock
   * around the shared page state.
   */
  private RemoteLogBinder.RemoteLogBinderStub logBinder = new RemoteLogBinder.RemoteLogBinderStub() {
    @Override
    public final void sendEvent(boolean save, byte[] bytesArray) throws RemoteException {
      processEventBytes(bytesArray, save);
    }

    @Override
    public final void addKeyPage(String name) throws RemoteException {
      // Adding a page ends the page-creation state and makes that page the current one.
      synchronized (keyPages) {
        pageCreating = false;
        currentKeyPage = name;
        keyPages.add(name);
      }
    }

    @Override
    public final void removeKeyPage(String name) throws RemoteException {
      if (!TextUtils.isEmpty(name)) {
        synchronized (keyPages) {
          // currentKeyPage is cleared whichever page is removed; e.g. with pages [A, B] and
          // current B, removing A leaves [B] with no current page, so isUploadAllowed returns
          // false until another page is added.
          currentKeyPage = null;
          keyPages.remove(name);
        }
      }
    }


    @Override
    public final boolean isUploadAllowed() throws RemoteException {
      synchronized (keyPages) {
        // Allowed when no page is being created and either no key page is open or the only open
        // page is the current one; e.g. [A] with current A gives true, [A, B] gives false.
        return !pageCreating && (keyPages.isEmpty() || keyPages.size() == 1 && keyPages.contains(currentKeyPage));
      }
    }

    @Override
    public final void beforePageCreate() throws RemoteException {
      synchronized (keyPages) {
        pageCreating = true;
      }
    }

    @Override
    public final void uploadEvents(int maxCount) {
      LogService.this.uploadEvents(maxCount);
    }
  };

  @Override
  public void onCreate() {
    super.onCreate();
    // All storage and upload work is serialized on this single background thread.
    HandlerThread handlerThread = new HandlerThread("log-manager", Process.THREAD_PRIORITY_BACKGROUND);
    handlerThread.start();
    if (workHandler == null) {
      workHandler = new Handler(handlerThread.getLooper());
      final LogConfig config = LogManager.sConfig;
      realTimeEnabled = config.isLowMemory();
      // This initialization is queued before any event work, so event work queued with post runs
      // only after the store and sender exist.
      workHandler.post(new Runnable() {
        @Override
        public final void run() {
          eventStore = new DbLogStore(getApplicationContext(), config.getDatabaseName());
          uploader = new LogSender(getApplicationContext(), eventStore, config.getEventConfig(), config);
        }
      });

    }

  }

  @Override
  public void onDestroy() {
    // quitSafely lets messages already due finish and drops delayed ones, which ends the work
    // thread.
    workHandler.getLooper().quitSafely();
    super.onDestroy();
  }

  /**
   * Does nothing when the main upload policy is NONE; otherwise, on the work thread, loads up to
   * maxCount recent events from the store and hands them to the sender as one batch.
   */
  private void uploadEvents(final int maxCount) {
    if (mainPolicy.getUploadPolicy() == Upload.NONE) {
      return;
    }
    workHandler.post(new Runnable() {
      @Override
      public final void run() {
        try {
          ClientLog.ReportEvent[] recentEvents = eventStore.loadRecentEvents(maxCount);
          ClientLog.BatchReportEvent batchEvent = new ClientLog.BatchReportEvent();
          batchEvent.event = recentEvents;
          uploader.uploadBatch(batchEvent);
        } catch (Exception e) {

        }

      }
    });
  }

  /**
   * With save, real-time mode and a main upload policy other than NONE, the event is uploaded
   * alone at once; with save, no real-time mode and a background save policy other than DROP, it
   * is stored and may be queued for a batch; without save it is only stored. With save, real-time
   * mode and main upload NONE, nothing happens to it.
   */
  private void processEventBytes(final byte[] bytesArray, final boolean save) {
    if (bytesArray == null) {
      return;
    }
    if (save) {
      if (realTimeEnabled && mainPolicy.getUploadPolicy() != Upload.NONE) {
        // Posting at the front lets this overtake queued work, which can include the
        // initialization from onCreate; the null check below then reposts it to the back of the
        // queue until the store exists.
        workHandler.postAtFrontOfQueue(new Runnable() {
          @Override
          public final void run() {
            if (eventStore == null) {
              workHandler.post(this);
              return;
            }
            try {
              ClientLog.ReportEvent reportEvent = MessageNano.mergeFrom(new ClientLog.ReportEvent(), bytesArray);
              // The insert supplies the id that is set on the event below before it is sent.
              long id = eventStore.insertEvent(reportEvent);
              // delete the event automatically
              eventStore.deleteEvent(id);
              reportEvent.clientIncrementId = id;
              ClientLog.BatchReportEvent batchEvent = new ClientLog.BatchReportEvent();
              batchEvent.event = new ClientLog.ReportEvent[]{reportEvent};
              uploader.uploadBatch(batchEvent);
            } catch (Exception e) {

            }

          }
        });
      } else if (!realTimeEnabled && backgroundPolicy.getSavePolicy() != Save.DROP) {
        workHandler.post(new Runnable() {
          @Override
          public final void run() {
            try {
              ClientLog.ReportEvent reportEvent = MessageNano.mergeFrom(new ClientLog.ReportEvent(), bytesArray);
              long id = eventStore.insertEvent(reportEvent);
              // The policy is read when the runnable runs, so a change made after posting applies
              // here; only DEFAULT also adds the stored event, tagged with its store id, to the
              // sender's pending list.
              if (backgroundPolicy.getSavePolicy() == Save.DEFAULT) {
                reportEvent.clientIncrementId = id;
                uploader.pendingEvents.add(reportEvent);
              }
            } catch (Exception e) {

            }
          }
        });
      }

    } else {
      workHandler.post(new Runnable() {
        @Override
        public final void run() {
          try {
            ClientLog.ReportEvent reportEvent = MessageNano.mergeFrom(new ClientLog.ReportEvent(), bytesArray);
            // Without save, the event is stored and no policy is checked.
            eventStore.insertEvent(reportEvent);

          } catch (Exception e) {

          }
        }
      });
    }

  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // START_STICKY lets the system restart the service with a null intent, which this check skips.
    if (intent != null) {
      // The real-time extra becomes the save flag and defaults to false, so an intent without it
      // takes the store-only path.
      processEventBytes(intent.getByteArrayExtra(EXTRA_LOG), intent.getBooleanExtra(EXTRA_REAL_TIME, false));
      // Applies the same updates as addKeyPage and then removeKeyPage when an intent carries both
      // extras.
      synchronized (keyPages) {
        String keyPage = intent.getStringExtra(EXTRA_KEY_PAGE);
        if (!TextUtils.isEmpty(keyPage)) {
          pageCreating = false;
          currentKeyPage = keyPage;
          keyPages.add(keyPage);
        }
        String destroyCreate = intent.getStringExtra(EXTRA_DESTROY_CREATE);
        if (!TextUtils.isEmpty(destroyCreate)) {
          currentKeyPage = null;
          keyPages.remove(destroyCreate);
        }
        if (intent.hasExtra(EXTRA_BEFORE_PAGE_CREATE)) {
          // Unlike the binder call, this extra can also clear the flag, because its boolean value
          // is copied.
          pageCreating = intent.getBooleanExtra(EXTRA_BEFORE_PAGE_CREATE, false);
        }
      }
      String startPage = intent.getStringExtra(EXTRA_START_PAGE);
      if (!TextUtils.isEmpty(startPage)) {
        activePages.add(startPage);
      }
      String stopPage = intent.getStringExtra(EXTRA_STOP_PAGE);
      if (!TextUtils.isEmpty(stopPage)) {
        activePages.remove(stopPage);
      }
    }
    return START_STICKY;
  }

  @Override
  public IBinder onBind(Intent intent) {
    return logBinder;
  }

  @Override
  public final void setMainPolicy(LogPolicy logPolicy) {
    // Policies are compared by reference, so an equal but distinct object still goes through the
    // checks below.
    if (mainPolicy == logPolicy) {
      return;
    }
    if (logPolicy.getSavePolicy() != mainPolicy.getSavePolicy()) {
      new StringBuilder("Save policy changed to : ").append(logPolicy.getSavePolicy());
      // eventStore and uploader are created on the work thread, so these setters need onCreate's
      // runnable to have run.
      eventStore.setSavePolicy(logPolicy.getSavePolicy());
    }
    if (mainPolicy.getUploadPolicy() != logPolicy.getUploadPolicy()) {
      new StringBuilder("Upload policy changed to : ").append(logPolicy.getUploadPolicy());
      Upload uploadPolicy = logPolicy.getUploadPolicy();
      // Checking the sender's own policy first keeps a repeated ALL from scheduling a second
      // LogSenderTask.
      if (uploader.mUploadPolicy != uploadPolicy) {
        uploader.mUploadPolicy = uploadPolicy;
        if (uploadPolicy == Upload.ALL) {
          // ALL starts a LogSenderTask after 10000 ms on the upload-all handler; NORMAL and NONE
          // cancel whatever that handler has pending.
          uploader.mUploadAllHandler.postDelayed(new LogSenderTask(uploader), 10000L);
        } else if (uploadPolicy == Upload.NORMAL) {
          uploader.mUploadAllHandler.removeCallbacksAndMessages(null);
        } else if (uploadPolicy == Upload.NONE) {
          // stop sending completely only when the background policy also uploads nothing
          if (uploader.mBatchUploadPolicy == Upload.NONE) {
            uploader.mSendHandler.removeCallbacksAndMessages(null);
          }
          uploader.mUploadAllHandler.removeCallbacksAndMessages(null);
        }
      }
    }
    mainPolicy = logPolicy;
  }

  @Override
  public final void setMinUploadInterval(long minUploadInterval) {
    // Sets a floor of 3000: 1000 becomes 3000, 5000 stays 5000.
    uploader.mMinSendInterval = Math.max(3000L, minUploadInterval);
  }

  @Override
  public final void setBackgroundPolicy(LogPolicy logPolicy) {
    if (backgroundPolicy == logPolicy) {
      return;
    }
    // The new background upload policy is compared with the main policy, then with the sender's
    // batch policy; only when both differ is the batch policy replaced, and pending sends are
    // cancelled when both sender policies are NONE.
    if (mainPolicy.getUploadPolicy() != logPolicy.getUploadPolicy()) {
      Upload uploadPolicy = logPolicy.getUploadPolicy();
      if (uploader.mBatchUploadPolicy != uploadPolicy) {
        uploader.mBatchUploadPolicy = uploadPolicy;
        if (uploadPolicy == Upload.NONE && uploader.mUploadPolicy == Upload.NONE) {
          uploader.mSendHandler.removeCallbacksAndMessages(null);
        }
      }
    }
    backgroundPolicy = logPolicy;
  }

  @Override
  public final void setMaxUploadInterval(long maxUploadInterval) {
    // The result is never below the current minimum interval, so set the minimum first. With a
    // minimum of 3000, 60000 stays 60000, while 1000 gives 3000.
    uploader.mMaxSendInterval = Math.max(uploader.mMinSendInterval, maxUploadInterval);
  }
}
