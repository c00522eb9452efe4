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
    activity.addBackPressedListener(() -> { calls.add("old"); return true; });
    activity.addBackPressedListener(() -> { calls.add("new"); return true; });
    activity.onBackPressed();
    assertEquals("[new]", calls.toString());
    assertFalse(activity.isFinishing());

    List<Intent> results = new ArrayList<>();
    Intent target = new Intent(activity, HostActivity.class);
    ActivityUtilsKt.startActivityForCallback(activity, target, 7,
        (requestCode, resultCode, data) -> results.add(data));
    Intent reply = new Intent().putExtra("ok", true);
    shadowOf(activity).receiveResult(target, Activity.RESULT_OK, reply);
    shadowOf(activity).receiveResult(target, Activity.RESULT_OK, new Intent());
    assertEquals(1, results.size());
    assertTrue(results.get(0).getBooleanExtra("ok", false));
    assertSame(activity, ActivityUtilsKt.toBaseActivity(activity));
  }
}
