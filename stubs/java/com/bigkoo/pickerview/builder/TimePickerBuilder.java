// A stand-in for Android-PickerView (com.contrarywind:Android-PickerView, not served by Maven
// Central); called members only.
// Styling calls are kept for the callers; the stand-in draws no wheels, so they change nothing.
package com.bigkoo.pickerview.builder;

import android.content.Context;
import android.view.ViewGroup;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

public class TimePickerBuilder {
  private final Context context;
  private final OnTimeSelectListener listener;
  private int layoutRes;
  private CustomListener customListener;
  private ViewGroup decorView;
  private Calendar date;

  public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
    this.context = context;
    this.listener = listener;
  }

  public TimePickerBuilder setLayoutRes(int res, CustomListener listener) {
    layoutRes = res;
    customListener = listener;
    return this;
  }

  public TimePickerBuilder setDecorView(ViewGroup decorView) {
    this.decorView = decorView;
    return this;
  }

  public TimePickerBuilder setDate(Calendar date) {
    this.date = date;
    return this;
  }

  /**
   * Which wheels show is ignored here; the library shows only the wheels flagged true.
   */
  public TimePickerBuilder setType(boolean[] type) {
    return this;
  }

  public TimePickerBuilder setLabel(String year, String month, String day, String hours,
      String mins, String seconds) {
    return this;
  }

  public TimePickerBuilder setTextColorCenter(int color) {
    return this;
  }

  public TimePickerBuilder setTextColorOut(int color) {
    return this;
  }

  public TimePickerBuilder setDividerColor(int color) {
    return this;
  }

  public TimePickerBuilder setBgColor(int color) {
    return this;
  }

  public TimePickerBuilder isCyclic(boolean cyclic) {
    return this;
  }

  public TimePickerBuilder isCenterLabel(boolean centerLabel) {
    return this;
  }

  /**
   * The flag is dropped, so a tap outside never dismisses the picker; the library dismisses on it
   * when true.
   */
  public TimePickerBuilder setOutSideCancelable(boolean cancelable) {
    return this;
  }

  public TimePickerView build() {
    return new TimePickerView(context, layoutRes, customListener, decorView, listener, date);
  }
}
