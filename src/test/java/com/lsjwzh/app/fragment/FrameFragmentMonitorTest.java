/*
 * Shows two dialog frames and one overlay dialog on a plain FragmentActivity whose frame changes
 * are tracked, and records what the first frame is told about being seen. Covering it with the
 * second frame reports false; dismissing that frame reports true even with the overlay still
 * showing, so the overlay does not count as covering it.
 */
package com.lsjwzh.app.fragment;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** A frame hears when a newer frame covers it and when that frame goes away again. */
@RunWith(RobolectricTestRunner.class)
public class FrameFragmentMonitorTest {

  @Test
  public void coveredThenSeenAgain() {
    FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    FrameFragmentKtKt.autoNotifyFrameFragmentChange(activity);
    DialogFrameFragment first = new DialogFrameFragment();
    first.show(activity.getSupportFragmentManager(), "first");
    // executePendingTransactions makes each show take effect now, not on a later pass of the main
    // loop, so the frames are stacked in this order.
    activity.getSupportFragmentManager().executePendingTransactions();

    List<Boolean> seen = new ArrayList<>();
    FrameFragmentKtKt.registerSeenStateChange(first, seen::add);

    DialogFrameFragment second = new DialogFrameFragment();
    second.show(activity.getSupportFragmentManager(), "second");
    activity.getSupportFragmentManager().executePendingTransactions();
    OverlayDialogFragment overlay = new OverlayDialogFragment();
    overlay.show(activity.getSupportFragmentManager(), "overlay");
    activity.getSupportFragmentManager().executePendingTransactions();
    second.dismiss();
    activity.getSupportFragmentManager().executePendingTransactions();
    ShadowLooper.idleMainLooper();

    // One report per change: covered by the second frame, then seen again once it is dismissed.
    assertEquals("[false, true]", seen.toString());
  }
}
