/*
 * Wraps an Observable so a progress dialog shows on the builder's activity while it runs. The
 * returned stream checks a shared cancel flag on each item, then feeds Progress items to the
 * dialog, and dismisses the dialog when it terminates or is disposed. Cancelling the dialog sets
 * the flag through ObservableBoxCancelListener, so the next item fails the stream with
 * CancelException.
 */
package com.velbeno.app.rx.dialog;

import android.content.DialogInterface;
import android.support.annotation.StringRes;
import android.support.v4.app.ProgressFragment;

import com.velbeno.app.activity.BaseActivity;

import io.reactivex.Observable;

/**
 * Shows a progress dialog while an Observable emits.
 */
public final class ObservableBox {

  public static final String TAG = "ObservableBox";

  private ObservableBox() {}

  private static <T> Observable<T> showProgress(Observable<T> source, Builder builder) {
    final BaseActivity activity = builder.activity;
    // A missing or finishing activity cannot host the dialog, so the source comes back with no
    // dialog, cancel check or progress updates.
    if (activity == null || activity.isFinishing()) {
      return source;
    }
    // One flag per call, written by the cancel listener and read by the cancel checker.
    final CancelFlag cancelFlag = new CancelFlag();
    final ProgressFragment fragment = new ProgressFragment();
    // Starts at zero out of the builder's max, which stays 0 unless it was set.
    fragment.setProgress(0, builder.mMax);
    fragment.setTitle(builder.mTitleRes);
    fragment.setCancelable(builder.mCancelable);
    fragment.setOnCancelListener(new ObservableBoxCancelListener(cancelFlag, builder));
    // The builder's toString serves as the fragment tag.
    fragment.show(activity.getSupportFragmentManager(), builder.toString());
    // The cancel check comes before the progress update, so the item that finds the flag set
    // updates nothing; dismiss is called on whichever thread terminates or disposes the stream.
    return source
            .doOnNext(new ObservableBoxCancelChecker(cancelFlag))
            .doOnNext(new ObservableBoxProgressUpdater(fragment))
            .doOnError(ObservableBox::logError)
            .doFinally(fragment::dismiss);
  }

  private static void handleCancel(CancelFlag cancelFlag, Builder builder, DialogInterface dialog) {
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
    fragment.dismiss();
  }

  public final static class Builder {

    public final BaseActivity activity;
    public DialogInterface.OnCancelListener mOnCancelListener;
    @StringRes
    public int mTitleRes;
    public int mMax;
    public boolean mCancelable;

    private Builder(BaseActivity activity) {
      this.activity = activity;
      // The title defaults to the dialog library's loading string.
      mTitleRes = com.kwai.library.ui.dialog.res.R.string.loading;
    }

    private Builder setCancelable(boolean cancelable) {
      mCancelable = cancelable;
      return this;
    }

    private Builder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
      mOnCancelListener = onCancelListener;
      return this;
    }

    private Builder setMax(int max) {
      mMax = max;
      return this;
    }

    private Builder setTitleRes(@StringRes int titleRes) {
      mTitleRes = titleRes;
      return this;
    }
  }

  final static class CancelFlag {
    /**
     * Volatile because the dialog's cancel callback writes it while items may be checked on
     * another thread.
     */
    public volatile boolean mCanceled;

    private CancelFlag() {}
  }

  public static final class Progress<T> {
    public static final int DEFAULT_MAX = 100;

    public final T value;
    public final int mMax;
    public int progress;

    private Progress(T value, int max) {
      this.value = value;
      this.mMax = max;
    }

    private Progress(T value) {
      this.value = value;
      this.mMax = DEFAULT_MAX;
    }
  }

  public static final class CancelException extends Exception {
  }
}
