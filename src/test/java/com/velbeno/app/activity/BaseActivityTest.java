/*
 * Exercises the activity base through a SingleFragmentActivity subclass that Robolectric builds.
 * One test covers the back-press listener chain, a one-shot result callback registered with
 * startActivityForCallback, and toBaseActivity; the others check that a callback ignores results
 * for other request codes and that a fragment's own startActivityForResult hears its request code
 * as it gave it. Results are injected through the activity shadow, which matches each one to the
 * intent that was started.
 */
package com.velbeno.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The activity base's back-press chain, result callbacks and single-fragment host. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

  /**
   * Hosts a plain Fragment, so the checks cover only what the base class does with it.
   */
  public static class HostActivity extends SingleFragmentActivity {
    @Override
    protected Fragment createFragment() {
      return new Fragment();
    }
  }

  @Test
  public void newestBackListenerConsumesFirstAndResultCallbackRunsOnce() {
    Intent start = new Intent().putExtra("id", 42);
    HostActivity activity = Robolectric.buildActivity(HostActivity.class, start).setup().get();

    // the intent extras became the hosted fragment's arguments
    Fragment fragment = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    assertEquals(42, fragment.getArguments().getInt("id"));

    List<String> calls = new ArrayList<>();
    // Both listeners consume; that only the newest runs and the activity is not finishing shows
    // that the chain goes newest first and stops at the first listener returning true.
    activity.addBackPressedListener(() -> { calls.add("old"); return true; });
    activity.addBackPressedListener(() -> { calls.add("new"); return true; });
    activity.onBackPressed();
    assertEquals("[new]", calls.toString());
    assertFalse(activity.isFinishing());

    List<Intent> results = new ArrayList<>();
    Intent target = new Intent(activity, HostActivity.class);
    // Request code 7 is kept with the callback so that a later result can be matched to it.
    ActivityUtilsKt.startActivityForCallback(activity, target, 7,
        (requestCode, resultCode, data) -> results.add(data));
    Intent reply = new Intent().putExtra("ok", true);
    shadowOf(activity).receiveResult(target, Activity.RESULT_OK, reply);
    // A second result for the same intent must not reach the callback, which is dropped after its
    // first call.
    shadowOf(activity).receiveResult(target, Activity.RESULT_OK, new Intent());
    assertEquals(1, results.size());
    assertTrue(results.get(0).getBooleanExtra("ok", false));
    assertSame(activity, ActivityUtilsKt.toBaseActivity(activity));
  }

  @Test
  public void resultCallbackWaitsForItsOwnRequestCode() {
    HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
    // A different action makes this intent distinct, so the shadow delivers its result under
    // request code 3, not 7.
    Intent other = new Intent(activity, HostActivity.class).setAction("other");
    activity.startActivityForResult(other, 3);
    List<Integer> codes = new ArrayList<>();
    Intent target = new Intent(activity, HostActivity.class);
    ActivityUtilsKt.startActivityForCallback(activity, target, 7,
        (requestCode, resultCode, data) -> codes.add(requestCode));
    // The result for code 3 comes first and must be ignored; only the one for code 7 is recorded.
    shadowOf(activity).receiveResult(other, Activity.RESULT_OK, new Intent());
    shadowOf(activity).receiveResult(target, Activity.RESULT_OK, new Intent());
    assertEquals("[7]", codes.toString());
  }

  public static class RecordingFragment extends Fragment {
    final List<Integer> codes = new ArrayList<>();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
      codes.add(requestCode);
    }
  }

  @Test
  public void fragmentGetsItsOwnRequestCodeOnce() {
    HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
    RecordingFragment fragment = new RecordingFragment();
    activity.getSupportFragmentManager().beginTransaction().add(fragment, "r").commitNow();
    Intent target = new Intent(activity, HostActivity.class);
    // The fragment asks with 5; the expected [5] means it gets that code as it gave it, and only
    // once.
    fragment.startActivityForResult(target, 5);
    shadowOf(activity).receiveResult(target, Activity.RESULT_OK, new Intent());
    assertEquals("[5]", fragment.codes.toString());
  }
}
