// A stand-in for lsjwzh's KeyboardAwareEditText (a GitHub library, not on Maven Central); called
// members only. It reports the soft keyboard's shown/hidden state to a listener.
package com.lsjwzh.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardAwareEditText extends EditText {
  public interface SoftInputListener {
    void onSoftInputShown();

    void onSoftInputHidden();
  }

  private SoftInputListener softInputListener;
  private boolean softInputShown;

  public KeyboardAwareEditText(Context context) {
    super(context);
  }

  public KeyboardAwareEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public KeyboardAwareEditText(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public void setSoftInputListener(SoftInputListener listener) {
    softInputListener = listener;
  }

  /** True while the soft keyboard is not known to be shown for this view. */
  public boolean shouldShowSoftInput() {
    return !softInputShown;
  }

  /** Receives the input method's answer to showSoftInput and reports it to the listener. */
  public static ResultReceiver softInputReceiver(final KeyboardAwareEditText view) {
    return new ResultReceiver(new Handler(Looper.getMainLooper())) {
      @Override
      protected void onReceiveResult(int resultCode, Bundle resultData) {
        boolean shown = resultCode == InputMethodManager.RESULT_SHOWN
            || resultCode == InputMethodManager.RESULT_UNCHANGED_SHOWN;
        view.softInputShown = shown;
        if (view.softInputListener != null) {
          if (shown) {
            view.softInputListener.onSoftInputShown();
          } else {
            view.softInputListener.onSoftInputHidden();
          }
        }
      }
    };
  }
}
