/*
 * Polls a value on a single named background thread and hands each value to the main thread, while
 * tracking elapsed time since start. start() replaces any previous executor and schedules
 * mRunnable every intervalMs after a 50 ms delay. Each tick stores fetchValue() in the volatile
 * value field and posts notifyRunnable to the front of the main looper queue, which calls
 * onValueUpdated. Subclasses supply fetchValue and onValueUpdated, because the base versions
 * return null and do nothing. stop() clears the timing state and shuts the executor down.
 */
package com.velbeno.player2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.velbeno.utility.concurrent.NamedThreadFactory;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AccurateTimer<T> {
  /**
   * Created by createExecutor on each start and set to null by stop, so null means no timer is
   * running.
   */
  private ScheduledThreadPoolExecutor executor;
  Handler mHandler = new Handler(Looper.getMainLooper());
  /**
   * Zero is the "not running" marker that getElapsedTime checks. Times come from elapsedRealtime,
   * which counts from boot, so changing the wall clock does not skew them.
   */
  private long mStartTime = 0;
  /**
   * Time built up before mStartTime was last reset to zero, added to the current run in
   * getElapsedTime.
   */
  private long pausedElapsed;
  /**
   * Volatile because it is written on the timer thread and read on the main thread.
   */
  protected volatile T value;
  // Delivers the latest fetched value on the main thread.
  private Runnable notifyRunnable =
      new Runnable() {
        @Override
        public final void run() {
          getElapsedTime();
          onValueUpdated(value);
        }
      };
  // Runs on the timer thread: fetches a value and posts it to the main thread.
  private Runnable mRunnable =
      () -> {
        getElapsedTime();
        value = fetchValue();
        // Dropping a notification that is still queued before posting a new one keeps at most one
        // delivery pending, and that delivery reads the newest value.
        AccurateTimer.this.mHandler.removeCallbacks(notifyRunnable);
        AccurateTimer.this.mHandler.postAtFrontOfQueue(notifyRunnable);
      };
  private long intervalMs = 100L;

  private void createExecutor() {
    executor =
        new ScheduledThreadPoolExecutor(1, new NamedThreadFactory("accurate-timer"));
    // Both policies are false so that shutdown discards pending delayed and periodic runs instead
    // of letting them fire once more.
    executor.setExecuteExistingDelayedTasksAfterShutdownPolicy(false);
    executor.setContinueExistingPeriodicTasksAfterShutdownPolicy(false);
  }

  protected T fetchValue() {
    return null;
  }

  protected void onValueUpdated(T value) {}

  public final void start() {

    // Restarting shuts down the old executor and drops queued main-thread posts, so ticks from the
    // previous run cannot overlap the new one.
    if (this.executor != null) {
      mHandler.removeCallbacksAndMessages(null);
      executor.remove(mRunnable);
      executor.shutdown();
    }
    createExecutor();
    mStartTime = SystemClock.elapsedRealtime();
    // The first tick comes after 50 ms, then one every intervalMs (100 ms by default). A fixed
    // rate ties ticks to the start time instead of letting them drift by each run's duration.
    executor.scheduleAtFixedRate(mRunnable, 50, intervalMs, TimeUnit.MILLISECONDS);
  }

  public final void stop() {
    mStartTime = 0;
    pausedElapsed = 0;

    if (executor != null) {
      mHandler.removeCallbacksAndMessages(null);
      executor.remove(mRunnable);
      executor.shutdown();
      executor = null;
    }
  }

  private void pause() {

    pausedElapsed += SystemClock.elapsedRealtime() - mStartTime;
    mStartTime = 0;
  }

  private void resume() {

    if (mStartTime == 0) {
      mStartTime = SystemClock.elapsedRealtime();
    }
  }

  private boolean isAlive() {
    return executor != null;
  }

  public final long getElapsedTime() {

    // Example: with 3000 ms in pausedElapsed and a run started 500 ms ago, the result is 3500.
    // With mStartTime at 0, only the 3000 is returned.
    if (mStartTime == 0) {
      return pausedElapsed;
    } else {
      return SystemClock.elapsedRealtime() - mStartTime + pausedElapsed;
    }
  }
}
