package com.velbeno.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A blocking Future that onCompleted fills in. It can never be cancelled, and a null drawable
 * counts as a valid completed result.
 */
public final class DrawableFuture implements ImageCallback, Future {

  static {
    ImageBootstrap.loadStackTrace();
  }

  private Drawable drawable;
  private boolean done            = false;

  @Nullable @Override public final Object get() throws InterruptedException, ExecutionException {
    return awaitResult();
  }

  @Nullable @Override
  public final Object get(long timeout, TimeUnit unit)
      throws InterruptedException, ExecutionException, TimeoutException {
    // The timeout is truncated to whole milliseconds. For example, 1500 µs becomes 1 ms, and
    // anything under 1 ms becomes 0, which means no wait at all.
    return awaitMillis(TimeUnit.MILLISECONDS.convert(timeout, unit));
  }

  private DrawableFuture() {
  }

  private static DrawableFuture create() {
    return new DrawableFuture();
  }

  @Override public final boolean isCancelled() {
    return false;
  }

  @Override public final synchronized boolean isDone() {
    return done;
  }

  @Override
  public final boolean cancel(boolean mayInterruptIfRunning) {
    return false;
  }

  @Nullable private Drawable awaitResult() throws InterruptedException,
      ExecutionException {
    try {
      return awaitMillis(null);
    } catch (TimeoutException e) { // impossible
      throw new AssertionError(e);
    }
  }

  @Nullable private Drawable await(
      long timeout, TimeUnit unit)
      throws InterruptedException, ExecutionException, TimeoutException {
    return awaitMillis(TimeUnit.MILLISECONDS.convert(timeout, unit));
  }

  /**
   * A null millis waits without a time limit. Zero or negative skips the wait and throws unless
   * the future is already done. With no limit, wait is looped until done; otherwise it is called
   * once, and done is checked again only after it returns.
   */
  @Nullable private synchronized Drawable awaitMillis(@Nullable Long millis)
      throws InterruptedException, ExecutionException, TimeoutException {
    if (done) {
      return drawable;
    }

    // null means no timeout so 0 in wait
    if (millis == null) {
      while (!done) {
        wait(0);
      }
    } else if (millis > 0) {
      wait(millis);
    }

    if (done) {
      return drawable;
    }
    throw new TimeoutException();
  }

  @Override public final void onProgress(float progress) {
    // ignored.
  }

  /**
   * Both fields are set under the monitor before notifyAll, so woken waiters see done and drawable
   * together.
   */
  @Override public final synchronized void onCompleted(@Nullable Drawable drawable) {
    this.done = true;
    this.drawable = drawable;
    notifyAll();
  }

  @Override public final void onCompletedBitmap(Bitmap bitmap) {

  }
}
