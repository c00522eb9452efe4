/*
 * A TextWatcher whose three callbacks do nothing, for places that need a watcher but no reaction
 * to text changes.
 */
package com.velbeno.gifshow.widget;

import android.text.Editable;
import android.text.TextWatcher;

public final class EmptyTextWatcher
  implements TextWatcher
{
  public final void afterTextChanged(Editable s) {}
  
  public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}
  
  public final void onTextChanged(CharSequence s, int start, int before, int count) {}
}
