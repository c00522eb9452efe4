/*
 * Creates the app's RxJava schedulers once, as static fields, at class load, so every caller of a
 * field shares that one scheduler and its executor.
 */
package com.kwai.net.retrofit.utils;

import android.support.annotation.NonNull;

import com.kwai.concurrent.CustomThreadPoolExecutor;
import com.kwai.concurrent.ThreadPools;
import com.velbeno.utility.concurrent.NamedThreadFactory;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Shared Scheduler instances, each backed by an executor wrapped with Schedulers.from.
 */
public final class ThreadSchedulers {

  public static final Scheduler MAIN_THREAD = AndroidSchedulers.mainThread();

  public static final Scheduler API_THREAD =
      Schedulers.from(ThreadPools.fixedThreadPool("retrofit-api-thread", 4));

  public static final Scheduler DEFAULT_POOL = Schedulers.from(ThreadPools.defaultThreadPool());
  public static final Scheduler BACKGROUND_POOL = Schedulers.from(ThreadPools.defaultThreadPool());
  public static final Scheduler PHOTO_CROP_THREAD =
      Schedulers.from(ThreadPools.fixedThreadPool("photo-crop", 4));
  /**
   * Assigned in the static block below because its executor needs a custom queue.
   */
  public static final Scheduler PHOTO_PICK_THREAD;

  static {
    // One core thread and one maximum thread, so photo-pick tasks run one at a time, minus any the
    // queue drops.
    ThreadPoolExecutor photoPickExecutor = new CustomThreadPoolExecutor(
        1 /* corePoolSize */, 1 /* maximumPoolSize */,
        1 /* keepAliveTime base by minutes*/, TimeUnit.MINUTES,
        new LinkedBlockingQueue<Runnable>() {
          private static final long serialVersionUID = -1071886907907324759L;

          // With tasks A and B waiting, offering C removes A and then queues C. At most two tasks
          // ever wait, and a removed task never runs.
          @Override
          public boolean offer(@NonNull Runnable e) {
            // drop queued tasks until at most one is left before adding the new one
            while (size() > 1) {
              remove();
            }
            return super.offer(e);
          }
        }, new NamedThreadFactory("photo_pick_load"));
    // Lets the lone thread end after a minute idle; the next task starts a new one.
    photoPickExecutor.allowCoreThreadTimeOut(true);
    PHOTO_PICK_THREAD = Schedulers.from(photoPickExecutor);
  }

  public static final Scheduler UPLOAD_THREAD =
      Schedulers.from(ThreadPools.fixedThreadPool("retrofit-upload-thread", 4));
  public static final Scheduler PREVIEW_SAVE_THREAD =
          Schedulers.from(ThreadPools.fixedThreadPool("preview-saved-thread", 1));
  public static final Scheduler LOG_UPLOAD_THREAD =
          Schedulers.from(ThreadPools.namedThreadPool("log-upload-pool"));
  public static final Scheduler SINGLE_POOL =
      Schedulers.from(ThreadPools.defaultThreadPool());
  public static final Scheduler IM_SEND_THREAD =
      Schedulers.from(ThreadPools.fixedThreadPool("im-send-thread", 1));
}
