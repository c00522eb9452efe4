/*
 * Lays children out like a LinearLayout and keeps one of a configured set of RadioButtons checked,
 * even when those buttons sit deep inside nested child layouts. The button ids come from a string
 * array of id names in the radioButtonIds attribute, or from setIds. addView scans each incoming
 * subtree for those ids and records any button that is already checked. The hierarchy listener
 * then attaches the shared check listener to the buttons it finds. When the user checks a button,
 * that listener unchecks the previously recorded button, records the new id and notifies
 * OnCheckedStateListener.
 */
package com.velbeno.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.IdRes;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.velbeno.utility.reflect.FieldSetter;

import java.util.ArrayList;
import java.util.List;

public class KwaiDeepLevelRadioGroup extends LinearLayout {
  /**
   * -1 means no button is recorded; setCheckedId only replaces it with an id present in
   * radioButtonIds.
   */
  private int checkedId = -1;

  private CompoundButton.OnCheckedChangeListener checkedChangeListener;
  private ChildChangeListener hierarchyListener;
  private OnCheckedStateListener checkedListener;
  /**
   * While true, CheckedChangeListener returns at once, so the callback fired by unchecking the old
   * button does not re-enter the selection logic.
   */
  private boolean ignoreCheckChanges = false;
  /**
   * Set only by the attribute constructor or setIds, so a group built in code needs setIds before
   * children are added.
   */
  private List<Integer> radioButtonIds;

  public interface OnCheckedStateListener {
    void onCheckedStateChanged();
  }

  public KwaiDeepLevelRadioGroup(Context context) {
    super(context);
    setOrientation(VERTICAL);
    init();
  }

  public KwaiDeepLevelRadioGroup(Context context, AttributeSet attrs) {
    super(context, attrs);

    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.KwaiDeepLevelRadioGroup);

    // Each string in the array is an id resource name resolved with getIdentifier in the app
    // package; a name that does not resolve yields 0, which is still added.
    int buttonIdsId = a.getResourceId(R.styleable.KwaiDeepLevelRadioGroup_radioButtonIds, 0);
    String[] resourceList = buttonIdsId != 0
        ? context.getResources().getStringArray(buttonIdsId) : new String[0];

    radioButtonIds = new ArrayList<>();
    for (String resourceName : resourceList) {
      int resId = getResources().getIdentifier(
          resourceName, "id",
          context.getApplicationContext().getPackageName());
      radioButtonIds.add(resId);
    }
    a.recycle();

    init();
  }

  private void init() {
    checkedChangeListener = new CheckedChangeListener();
    hierarchyListener = new ChildChangeListener();
    super.setOnHierarchyChangeListener(hierarchyListener);
  }

  /**
   * A null array gives an empty list, so no descendant is treated as a group button; buttons are
   * only hooked when added, so call this before adding children.
   */
  public void setIds(@IdRes int[] ids) {
    List<Integer> tempIds = new ArrayList<>();
    if (ids != null) {
      for (int id : ids) {
        tempIds.add(id);
      }
    }
    radioButtonIds = tempIds;
  }

  @Override
  public void setOnHierarchyChangeListener(OnHierarchyChangeListener listener) {
    // Keeps the internal listener installed and stores the caller's listener inside it, where it
    // is forwarded to after the buttons are hooked.
    hierarchyListener.mOnHierarchyChangeListener = listener;
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();

    // Inflation adds children through addView, which may have recorded a checked button; its
    // checked state is re-applied with callbacks suppressed.
    if (checkedId != -1) {
      ignoreCheckChanges = true;
      setCheckedStateForView(checkedId, true);
      ignoreCheckChanges = false;
      setCheckedId(checkedId);
    }
  }

  @Override
  public void addView(View child, int index, ViewGroup.LayoutParams params) {
    // Runs before super.addView. Example: with A recorded and a child holding checked B, A is
    // unchecked and B recorded; if several checked buttons are found, the last in radioButtonIds
    // order wins.
    for (RadioButton radioButton : findRadioButtons(child)) {
      if (radioButton.isChecked()) {
        ignoreCheckChanges = true;
        if (checkedId != -1) {
          setCheckedStateForView(checkedId, false);
        }
        ignoreCheckChanges = false;
        setCheckedId(radioButton.getId());
      }
    }
    super.addView(child, index, params);
  }

  /**
   * findViewById also matches child itself; managed ids absent from this subtree are skipped.
   */
  private List<RadioButton> findRadioButtons(View child) {
    List<RadioButton> buttons = new ArrayList<>(radioButtonIds.size());
    for (Integer id : radioButtonIds) {
      RadioButton button = (RadioButton) child.findViewById(id);
      if (button != null) {
        buttons.add(button);
      }
    }
    return buttons;
  }

  private void clearCheckIfIdNone() {
    if (radioButtonIds.contains(RadioGroup.NO_ID)) {
      ignoreCheckChanges = true;
      if (checkedId != -1) {
        setCheckedStateForView(checkedId, false);
      }
      setCheckedId(RadioGroup.NO_ID);
      ignoreCheckChanges = false;
    }
  }

  /**
   * Ids outside radioButtonIds are ignored, so checkedId only ever holds -1 or a managed id.
   */
  private void setCheckedId(@IdRes int id) {
    if (radioButtonIds.contains(id)) {
      checkedId = id;
    }
  }

  /**
   * Searches the whole group; does nothing when the id is not managed, not found, or not a
   * RadioButton.
   */
  private void setCheckedStateForView(int viewId, boolean checked) {
    if (radioButtonIds.contains(viewId)) {
      View checkedView = findViewById(viewId);
      if (checkedView != null && checkedView instanceof RadioButton) {
        ((RadioButton) checkedView).setChecked(checked);
      }
    }
  }

  @IdRes
  public int getCheckedRadioButtonId() {
    // Returns -1 when no button has been recorded.
    return checkedId;
  }

  private void clearCheck() {
    if (radioButtonIds.contains(RadioGroup.NO_ID)) {
      ignoreCheckChanges = true;
      if (checkedId != -1) {
        setCheckedStateForView(checkedId, false);
      }
      setCheckedId(RadioGroup.NO_ID);
      ignoreCheckChanges = false;
    }
  }

  public void setOnCheckedChangeListener(OnCheckedStateListener listener) {
    checkedListener = listener;
  }

  @Override
  protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
    // Children added without params get RadioGroup.LayoutParams, wrapping content in both
    // directions.
    return new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,
        RadioGroup.LayoutParams.WRAP_CONTENT);
  }

  @Override
  public CharSequence getAccessibilityClassName() {
    return KwaiDeepLevelRadioGroup.class.getName();
  }

  /**
   * One instance is shared by every hooked button. Example: with A recorded, the user taps B; the
   * flag is raised, A is unchecked and its callback returns early, the flag drops, B is recorded
   * and the listener is told.
   */
  private final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
      if (ignoreCheckChanges) {
        return;
      }

      ignoreCheckChanges = true;
      if (checkedId != -1) {
        setCheckedStateForView(checkedId, false);
      }
      ignoreCheckChanges = false;

      int id = buttonView.getId();
      setCheckedId(id);
      if (checkedListener != null) {
        checkedListener.onCheckedStateChanged();
      }
    }
  }

  private final class ChildChangeListener implements OnHierarchyChangeListener {

    /**
     * Listener set through setOnHierarchyChangeListener, called after the group's own hooking or
     * unhooking.
     */
    private OnHierarchyChangeListener mOnHierarchyChangeListener;

    @Override
    public final void onChildViewAdded(View parent, View child) {
      // hook the buttons' internal widget listener, as RadioGroup does for its direct children
      for (RadioButton button : findRadioButtons(child)) {
        FieldSetter.setField(button, "mOnCheckedChangeWidgetListener", checkedChangeListener);
      }

      if (mOnHierarchyChangeListener != null) {
        mOnHierarchyChangeListener.onChildViewAdded(parent, child);
      }

    }

    @Override
    public final void onChildViewRemoved(View parent, View child) {
      // Detaches the group's listener from buttons in the removed subtree, so they no longer
      // change checkedId.
      for (RadioButton button : findRadioButtons(child)) {
        FieldSetter.setField(button, "mOnCheckedChangeWidgetListener", null);
      }

      if (mOnHierarchyChangeListener != null) {
        mOnHierarchyChangeListener.onChildViewRemoved(parent, child);
      }
    }
  }
}
