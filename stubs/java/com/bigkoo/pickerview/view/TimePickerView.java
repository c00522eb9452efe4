// A stand-in for Android-PickerView (com.contrarywind:Android-PickerView, not served by Maven
// Central); called members only.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.ViewGroup;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
  private final OnTimeSelectListener timeSelectListener;
  private final Calendar date = Calendar.getInstance();

  public TimePickerView(Context context, int layoutRes, CustomListener customListener,
      ViewGroup decorView, OnTimeSelectListener timeSelectListener, Calendar date) {
    super(context, layoutRes, customListener, decorView);
    this.timeSelectListener = timeSelectListener;
    if (date != null) {
      this.date.setTimeInMillis(date.getTimeInMillis());
    }
  }

  /** Moves the selection, as turning the wheels does. */
  public void setDate(Calendar date) {
    this.date.setTimeInMillis(date.getTimeInMillis());
  }

  /**
   * The contentView is passed as the view; the library passes the view last clicked.
   */
  public void returnData() {
    if (timeSelectListener != null) {
      timeSelectListener.onTimeSelect(date.getTime(), contentView);
    }
  }
}
