/*
 * Tests KwaiDeepLevelRadioGroup, whose radio buttons sit one level down inside FrameLayouts and
 * are named by setIds. Checking one button unchecks the other, the listener fires once for a
 * change, and a group built from an empty attribute set reports -1. KwaiRadioGroup tells its
 * visibility listener only when the visibility really changes. FoldingTextView shortens long text
 * so that it ends in its expand label; clicking that label shows the whole text followed by the
 * collapse label.
 */
package com.velbeno.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import com.velbeno.gifshow.widget.KwaiRadioGroup;
import com.velbeno.widget.text.FoldingTextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Radio buttons nested below the group still check exclusively; the widget library's other views
 * tell their listeners and fold long text.
 */
@RunWith(RobolectricTestRunner.class)
public class KwaiDeepLevelRadioGroupTest {

  /** A group over buttons 11 and 12, each in its own box below the group. */
  private static KwaiDeepLevelRadioGroup nestedGroup(Context context) {
    KwaiDeepLevelRadioGroup group = new KwaiDeepLevelRadioGroup(context);
    // setIds names the buttons the group manages; they are not direct children, since each sits
    // inside a box.
    group.setIds(new int[]{11, 12});
    for (int id : new int[]{11, 12}) {
      RadioButton button = new RadioButton(context);
      button.setId(id);
      FrameLayout box = new FrameLayout(context);
      box.addView(button);
      group.addView(box);
    }
    return group;
  }

  @Test
  public void nestedButtonsCheckExclusively() {
    KwaiDeepLevelRadioGroup group = nestedGroup(RuntimeEnvironment.getApplication());
    RadioButton a = group.findViewById(11);
    RadioButton b = group.findViewById(12);

    a.setChecked(true);
    // Checking b after a must uncheck a, just as a flat RadioGroup would.
    b.setChecked(true);

    assertFalse(a.isChecked());
    assertTrue(b.isChecked());
    assertEquals(12, group.getCheckedRadioButtonId());
  }

  @Test
  public void checkingAnotherButtonTellsTheListener() {
    KwaiDeepLevelRadioGroup group = nestedGroup(RuntimeEnvironment.getApplication());
    int[] calls = {0};
    // calls is a one-element array so that the lambda can change it.
    group.setOnCheckedChangeListener(() -> calls[0]++);

    ((RadioButton) group.findViewById(12)).setChecked(true);

    // Checking one button gives exactly one listener call.
    assertEquals(1, calls[0]);
    assertEquals(12, group.getCheckedRadioButtonId());
  }

  @Test
  public void inflatesWithoutTheButtonIdsAttribute() {
    Context context = RuntimeEnvironment.getApplication();
    // An attribute set with no attributes, so no button ids are given.
    KwaiDeepLevelRadioGroup group =
        new KwaiDeepLevelRadioGroup(context, Robolectric.buildAttributeSet().build());
    // A child that holds no radio button must not fail, and nothing is checked, so the id is -1.
    group.addView(new FrameLayout(context));

    assertEquals(-1, group.getCheckedRadioButtonId());
  }

  @Test
  public void hidingTheRadioGroupTellsTheVisibilityListener() {
    KwaiRadioGroup group = new KwaiRadioGroup(RuntimeEnvironment.getApplication());
    List<Boolean> seen = new ArrayList<>();
    group.setOnVisibilityChangeListener(seen::add);

    group.setVisibility(View.GONE);
    // The second GONE changes nothing and is not reported. The list ends as false for GONE, then
    // true for VISIBLE.
    group.setVisibility(View.GONE);
    group.setVisibility(View.VISIBLE);

    assertEquals("[false, true]", seen.toString());
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void longTextFoldsBehindTheExpandLabel() {
    FoldingTextView view = new FoldingTextView(RuntimeEnvironment.getApplication(),
        Robolectric.buildAttributeSet()
            .addAttribute(R.attr.expandText, "more")
            .addAttribute(R.attr.collapseText, "less")
            .build());
    // Measured and laid out at 300 px wide before any text is set, so the text has a fixed width
    // to fold against.
    view.setLayoutParams(new ViewGroup.LayoutParams(300, ViewGroup.LayoutParams.WRAP_CONTENT));
    view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    view.layout(0, 0, 300, view.getMeasuredHeight());
    StringBuilder text = new StringBuilder();
    // Forty words, word0 to word39, each followed by a space.
    for (int i = 0; i < 40; i++) {
      text.append("word").append(i).append(' ');
    }

    int[] folds = {0};
    view.setTextFoldingListener(() -> folds[0]++);

    view.foldWhenMeasured(text, 2);

    String shown = view.getText().toString();
    assertTrue(shown, shown.endsWith("more"));
    assertTrue(shown, shown.length() < text.length());
    Spanned folded = (Spanned) view.getText();
    // The first clickable span is the expand label; clicking it must show the full text followed
    // by the collapse label.
    folded.getSpans(0, folded.length(), ClickableSpan.class)[0].onClick(view);
    assertEquals(text + "less", view.getText().toString());
    // One listener call in all, across the fold and the expand.
    assertEquals(1, folds[0]);
  }
}
