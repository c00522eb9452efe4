/*
 * TextView whose saved instance state is always the empty base state, so the text view's own saved
 * data is never handed back on restore.
 */
package com.velbeno.widget.text;

import android.content.Context;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

public class DisableSaveInstanceStateTextView extends TextView{
  public DisableSaveInstanceStateTextView(Context context) {
    super(context);
  }

  public DisableSaveInstanceStateTextView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public DisableSaveInstanceStateTextView(Context context, @Nullable AttributeSet attrs,
                                          int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override public Parcelable onSaveInstanceState() {
    // The super call still has to run because View checks that it was made; its returned state is
    // dropped.
    super.onSaveInstanceState();
    return BaseSavedState.EMPTY_STATE;
  }

}
