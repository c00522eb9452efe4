/*
 * An ObservableTransformer that shows a progress dialog through the builder's fragment manager
 * while the upstream runs. Each apply call makes its own dialog and cancel flag; the returned
 * stream checks the flag on every item, sends Progress items to the dialog, and posts dismissal to
 * the main thread on termination or disposal. The dialog is shown inside apply, so it appears when
 * the transformer is composed, not on subscription.
 */
package com.velbeno.app.rx.dialog;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.ProgressFragment;

import com.velbeno.app.activity.BaseActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

public final class RxLoadingTransformer<T> implements ObservableTransformer<T, T> {

  public static final String TAG = "RxLoadingTransformer";

  /**
   * Read by TransformerCancelListener to reach the builder's cancel listener.
   */
  final Builder builder;

  public RxLoadingTransformer(Builder builder) {
    this.builder = builder;
  }

  @Override
  public final ObservableSource<T> apply(Observable<T> upstream) {
    final FragmentManager fragmentManager = builder.mFragmentManager;
    // A missing or destroyed fragment manager cannot show the dialog, so upstream passes through
    // unchanged.
    if (fragmentManager == null || fragmentManager.isDestroyed()) {
      return upstream;
    }
    final RxLoadingTransformer.CancelFlag cancelFlag = new RxLoadingTransformer.CancelFlag();
    final ProgressFragment fragment = new ProgressFragment();
    // Begins at zero out of mMax, which stays 0 unless setMax was called.
    fragment.setProgress(0, builder.mMax);
    fragment.setTitle(builder.mTitleRes);
    fragment.setCancelable(builder.mCancelable);
    fragment.setOnCancelListener(new TransformerCancelListener(this, cancelFlag));
    // The tag is fixed, so every dialog this class shows shares it.
    fragment.show(fragmentManager, TAG);
    // Cancellation is noticed only when an item arrives; the checker runs first, so that item
    // makes no progress update and the stream errors with CancelException.
    return upstream
            .doOnNext(new CancelChecker(cancelFlag))
            .doOnNext(new ProgressUpdater(fragment))
            .doOnError(RxLoadingTransformer::logError)
            .doFinally(new DismissAction(fragment));
  }

  private void handleCancel(CancelFlag cancelFlag, DialogInterface dialog) {
    cancelFlag.mCanceled = true;
    if (builder.mOnCancelListener != null) {
      builder.mOnCancelListener.onCancel(dialog);
    }
  }

  private static void checkCanceled(CancelFlag cancelFlag) throws Exception {
    if (cancelFlag.mCanceled) {
      throw new CancelException();
    }
  }

  private static void updateProgress(ProgressFragment fragment, Object object) throws Exception {
    if (object instanceof Progress) {
      Progress progress = (Progress) object;
      fragment.update(progress.progress, progress.mMax);
    }
  }

  private static void logError(Throwable throwable) throws Exception {
    throwable.toString();
  }

  private static void dismissFragment(ProgressFragment fragment) throws Exception {
    Handler handler = new Handler(Looper.getMainLooper());
    handler.post(DismissRunnable.of(fragment));
  }

  public final static class Builder {

    public final FragmentManager mFragmentManager;
    public DialogInterface.OnCancelListener mOnCancelListener;
    @StringRes
    public int mTitleRes;
    public int mMax;
    public boolean mCancelable;

    /**
     * Both constructors default the title to the dialog library's loading string; this one takes
     * the activity's fragment manager at construction time.
     */
    public Builder(@NonNull BaseActivity activity) {
      mFragmentManager = activity.getSupportFragmentManager();
      mTitleRes = com.kwai.library.ui.dialog.res.R.string.loading;
    }

    public Builder(@NonNull FragmentManager fragmentManager) {
      mFragmentManager = fragmentManager;
      mTitleRes = com.kwai.library.ui.dialog.res.R.string.loading;
    }

    public final Builder setCancelable(boolean cancelable) {
      mCancelable = cancelable;
      return this;
    }

    private Builder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
      mOnCancelListener = onCancelListener;
      return this;
    }

    public final Builder setMax(int max) {
      mMax = max;
      return this;
    }

    public final Builder setTitleRes(@StringRes int titleRes) {
      mTitleRes = titleRes;
      return this;
    }


    private <T> RxLoadingTransformer<T> build() {
      return new RxLoadingTransformer<T>(this);
    }
  }

  final static class CancelFlag {
    /**
     * Volatile because the dialog's cancel callback on the main thread writes it while items may
     * be checked on another thread.
     */
    public volatile boolean mCanceled;

    private CancelFlag() {
    }
  }

  /**
   * An item the stream can emit to drive the dialog: value carries the payload, progress is set
   * through setProgress, and mMax defaults to 100.
   */
  public final static class Progress<T> {
    public static final int DEFAULT_MAX = 100;

    public final T value;
    public final int mMax;
    public int progress;

    public Progress(T value) {
      this.value = value;
      this.mMax = DEFAULT_MAX;
    }

    private Progress(T value, int max) {
      this.value = value;
      this.mMax = max;
    }

    public final Progress<T> setProgress(int progress) {
      this.progress = progress;
      return this;
    }
  }

  public static final class CancelException extends Exception {
  }
}
