package com.velbeno.gifshow.widget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * All three callbacks ignore their arguments, so registering this watcher has no effect on the
 * text.
 */
public final class EmptyTextWatcher
  implements TextWatcher
{
  public final void afterTextChanged(Editable paramEditable) {}
  
  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {}
  
  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {}
}
