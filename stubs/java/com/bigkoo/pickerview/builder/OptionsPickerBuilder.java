// A stand-in for Android-PickerView (com.contrarywind:Android-PickerView, not served by Maven
// Central); called members only.
// Styling calls are kept for the callers; the stand-in draws no wheels, so they change nothing.
package com.bigkoo.pickerview.builder;

import android.content.Context;
import android.view.ViewGroup;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {
  private final Context context;
  private final OnOptionsSelectListener listener;
  private OnOptionsSelectChangeListener changeListener;
  private int layoutRes;
  private CustomListener customListener;
  private ViewGroup decorView;
  private int option1;
  private int option2;

  public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
    this.context = context;
    this.listener = listener;
  }

  public OptionsPickerBuilder setLayoutRes(int res, CustomListener listener) {
    layoutRes = res;
    customListener = listener;
    return this;
  }

  public OptionsPickerBuilder setDecorView(ViewGroup decorView) {
    this.decorView = decorView;
    return this;
  }

  public OptionsPickerBuilder setSelectOptions(int option1, int option2) {
    this.option1 = option1;
    this.option2 = option2;
    return this;
  }

  public OptionsPickerBuilder setOptionsSelectChangeListener(OnOptionsSelectChangeListener l) {
    changeListener = l;
    return this;
  }

  public OptionsPickerBuilder setTextColorCenter(int color) {
    return this;
  }

  public OptionsPickerBuilder setTextColorOut(int color) {
    return this;
  }

  public OptionsPickerBuilder setDividerColor(int color) {
    return this;
  }

  public OptionsPickerBuilder setBgColor(int color) {
    return this;
  }

  public OptionsPickerBuilder isCyclic(boolean cyclic) {
    return this;
  }

  public OptionsPickerBuilder isCenterLabel(boolean centerLabel) {
    return this;
  }

  /**
   * The flag is dropped, so a tap outside never dismisses the picker; in the library a true value
   * makes it dismiss.
   */
  public OptionsPickerBuilder setOutSideCancelable(boolean cancelable) {
    return this;
  }

  /**
   * Without setLayoutRes the view has no content view and shows nothing; the library inflates its
   * own default layout.
   */
  public <T> OptionsPickerView<T> build() {
    return new OptionsPickerView<>(context, layoutRes, customListener, decorView, listener,
        changeListener, option1, option2);
  }
}
