package com.velbeno.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Radio buttons nested below the group still check exclusively. */
@RunWith(RobolectricTestRunner.class)
public class KwaiDeepLevelRadioGroupTest {

  @Test
  public void nestedButtonsCheckExclusively() {
    Context context = RuntimeEnvironment.getApplication();
    KwaiDeepLevelRadioGroup group = new KwaiDeepLevelRadioGroup(context);
    group.setIds(new int[]{11, 12});
    FrameLayout boxA = new FrameLayout(context);
    FrameLayout boxB = new FrameLayout(context);
    RadioButton a = new RadioButton(context);
    a.setId(11);
    RadioButton b = new RadioButton(context);
    b.setId(12);
    boxA.addView(a);
    boxB.addView(b);
    group.addView(boxA);
    group.addView(boxB);

    a.setChecked(true);
    b.setChecked(true);

    assertFalse(a.isChecked());
    assertTrue(b.isChecked());
    assertEquals(12, group.getCheckedRadioButtonId());
  }

  @Test
  public void checkingAnotherButtonTellsTheListener() {
    Context context = RuntimeEnvironment.getApplication();
    KwaiDeepLevelRadioGroup group = new KwaiDeepLevelRadioGroup(context);
    group.setIds(new int[]{11, 12});
    FrameLayout box = new FrameLayout(context);
    RadioButton a = new RadioButton(context);
    a.setId(11);
    RadioButton b = new RadioButton(context);
    b.setId(12);
    box.addView(a);
    box.addView(b);
    group.addView(box);
    int[] calls = {0};
    group.setOnCheckedChangeListener(() -> calls[0]++);

    b.setChecked(true);

    assertEquals(1, calls[0]);
    assertEquals(12, group.getCheckedRadioButtonId());
  }

  @Test
  public void inflatesWithoutTheButtonIdsAttribute() {
    Context context = RuntimeEnvironment.getApplication();
    KwaiDeepLevelRadioGroup group =
        new KwaiDeepLevelRadioGroup(context, Robolectric.buildAttributeSet().build());
    group.addView(new FrameLayout(context));

    assertEquals(-1, group.getCheckedRadioButtonId());
  }
}
