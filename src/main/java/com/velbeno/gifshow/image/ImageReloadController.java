/*
 * Drawee controller listener that retries a failed image load by setting the view's controller
 * again after a growing delay. The pending retry is stored on the view as a tag, so a newly
 * submitted load reads its retry count back in onSubmit. onFailure schedules the next retry until
 * maxRetries is reached. A final image, a release or a new submit cancels any pending retry. The
 * view is held weakly, and each step skips its work when the view is gone or has no Handler, for
 * example when it is not attached to a window.
 */
package com.velbeno.gifshow.image;

import android.graphics.drawable.Animatable;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.DraweeView;
import com.velbeno.image.R;

import java.lang.ref.WeakReference;

public final class ImageReloadController extends BaseControllerListener {
    public static final long INITIAL_DELAY_MS = 100;
    public static final int MAX_RETRIES = 10;
    public static final long DELAY_INCREMENT_MS = 25;
    private int mCount;
    private long delayIncrementMs = 25;
    private long initialDelayMs = 100;
    private int maxRetries = 10;
    private WeakReference<DraweeView> viewRef;

    private ImageReloadController(DraweeView imageView) {
        this.viewRef = new WeakReference(imageView);
    }

    /**
     * Only removes the queued runnable. The tag stays, so its retry count remains readable by the
     * next onSubmit.
     */
    protected static void cancelReload(ImageView imageView) {
        if (imageView != null) {
            ReloadRunnable reloadRunnable = (ReloadRunnable) imageView.getTag(R.id.image_reload_runnable);
            if (reloadRunnable != null) {
                Handler handler = imageView.getHandler();
                if (handler != null) {
                    handler.removeCallbacks(reloadRunnable);
                }
            }
        }
    }

    @Override
    public final void onSubmit(String id, Object callerContext) {
        View imageView = this.viewRef.get();
        if (imageView != null) {
            int count = 0;
            // The retry count is read before cancelReload so the count from the retry that caused
            // this submit carries over. A view with no tag starts at 0.
            ReloadRunnable reloadRunnable = (ReloadRunnable) imageView.getTag(R.id.image_reload_runnable);
            if (reloadRunnable != null) {
                count = reloadRunnable.getRetryCount();
            }
            this.mCount = count;
            cancelReload(this.viewRef.get());
        }
    }

    @Override
    public final void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable animatable) {
        cancelReload(this.viewRef.get());
    }

    @Override
    public final void onFailure(String id, Throwable throwable) {
        cancelReload(this.viewRef.get());
        // Example with the defaults: after the first failure mCount is 0, so a retry tagged 1 is
        // posted in 100 ms. At mCount 3 the delay is 100 + 25*3 = 175 ms. Once the retry tagged 10
        // fails, 10 is not below 10 and retrying stops.
        if (this.mCount < this.maxRetries) {
            View imageView = this.viewRef.get();
            Handler handler;
            if (imageView == null) {
                handler = null;
            } else {
                handler = imageView.getHandler();
            }

            if (handler != null) {
                ReloadRunnable reloadRunnable = new ReloadRunnable(this.mCount + 1);
                imageView.setTag(R.id.image_reload_runnable, reloadRunnable);
                handler.postDelayed(reloadRunnable, this.initialDelayMs + (this.delayIncrementMs * ((long) this.mCount)));
            }
        }
    }

    @Override
    public final void onRelease(String id) {
        cancelReload(this.viewRef.get());
    }

    private void setRetryPolicy(int retries, long initialDelayMs, long delayIncrementMs) {
        this.maxRetries = retries;
        this.initialDelayMs = initialDelayMs;
        this.delayIncrementMs = delayIncrementMs;
    }

    private Handler getHandler() {
        View view = this.viewRef.get();
        return view == null ? null : view.getHandler();
    }

    private final class ReloadRunnable implements Runnable {
        int retryCount;

        public ReloadRunnable(int retryCount) {
            this.retryCount = retryCount;
        }

        @Override
        public final void run() {
            DraweeView imageView = ImageReloadController.this.viewRef.get();
            if (imageView != null) {
                // Setting the view's current controller again is the retry itself.
                imageView.setController(imageView.getController());
            }
        }

        private int getRetryCount() {
            return this.retryCount;
        }
    }
}
