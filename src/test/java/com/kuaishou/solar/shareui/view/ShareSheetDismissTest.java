/*
 * Shows a ShareFragment on a bare activity and lets a second of looper time pass so it is in
 * place. It then taps cancel and lets another second pass. The fragment must then be gone from the
 * fragment manager.
 */
package com.kuaishou.solar.shareui.view;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.kuaishou.solar.shareui.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The share sheet slides out before it closes: a tap on cancel starts the exit animation, whose
 * end closes the sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareSheetDismissTest {

  @Test
  public void cancelClosesTheSheetAfterItsExitAnimation() {
    FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
    new ShareFragment().show(activity);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    ShareFragment sheet = (ShareFragment) activity.getSupportFragmentManager().findFragmentByTag(ShareFragment.TAG);

    sheet.getView().findViewById(R.id.shareCancelView).performClick();
    // Advancing the clock a full second lets the exit animation end; the check fails if the sheet
    // closes only on the tap.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    assertNull(activity.getSupportFragmentManager().findFragmentByTag(ShareFragment.TAG));
  }
}
