/*
 * Runs a PublishSubject through RxLoadingTransformer on a real FragmentActivity: subscribing shows
 * a ProgressFragment under the transformer's TAG, a Progress item sets its bar, and cancelling the
 * dialog ends the subscriber with CancelException and then removes the dialog.
 */
package com.velbeno.app.rx.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.ProgressFragment;
import android.widget.ProgressBar;

import com.velbeno.utility.AppConfig;

import io.reactivex.observers.TestObserver;
import io.reactivex.subjects.PublishSubject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** A stream in the loading dialog moves its bar, and a cancel fails the stream. */
@RunWith(RobolectricTestRunner.class)
public class RxLoadingTransformerTest {

  @Test
  public void progressMovesBarAndCancelFailsStream() {
    FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    AppConfig.setAppContext(activity.getApplicationContext());
    FragmentManager fm = activity.getSupportFragmentManager();
    PublishSubject<Object> upstream = PublishSubject.create();

    RxLoadingTransformer.Builder builder = new RxLoadingTransformer.Builder(fm).setMax(100).setCancelable(true);
    TestObserver<Object> observer = upstream.compose(new RxLoadingTransformer<>(builder)).test();
    // The dialog is added by a fragment transaction, so pending transactions and the main looper
    // are run before looking it up by tag.
    fm.executePendingTransactions();
    ShadowLooper.idleMainLooper();
    ProgressFragment dialog = (ProgressFragment) fm.findFragmentByTag(RxLoadingTransformer.TAG);
    assertNotNull(dialog);

    // With a max of 100, progress 40 shows as 40 on the bar.
    upstream.onNext(new RxLoadingTransformer.Progress<>("part").setProgress(40));
    ProgressBar bar = dialog.getView().findViewById(com.chenzhongapp.android.solar.R.id.progress);
    assertEquals(40, bar.getProgress());

    dialog.onCancel(dialog.getDialog());
    // The error is checked after one more item, pushed once the dialog has been cancelled.
    upstream.onNext("next");
    observer.assertError(RxLoadingTransformer.CancelException.class);

    ShadowLooper.idleMainLooper();
    // The looper and pending transactions are run again before checking that the dialog is gone.
    fm.executePendingTransactions();
    assertNull(fm.findFragmentByTag(RxLoadingTransformer.TAG));
  }
}
