// A stand-in for Android-PickerView (com.contrarywind:Android-PickerView, not served by Maven
// Central); called members only.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.ViewGroup;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
  private final OnOptionsSelectListener selectListener;
  private final OnOptionsSelectChangeListener changeListener;
  private List<T> options1Items;
  private List<List<T>> options2Items;
  private int option1;
  private int option2;

  public OptionsPickerView(Context context, int layoutRes, CustomListener customListener,
      ViewGroup decorView, OnOptionsSelectListener selectListener,
      OnOptionsSelectChangeListener changeListener, int option1, int option2) {
    super(context, layoutRes, customListener, decorView);
    this.selectListener = selectListener;
    this.changeListener = changeListener;
    this.option1 = option1;
    this.option2 = option2;
  }

  public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
    this.options1Items = options1Items;
    this.options2Items = options2Items;
  }

  public List<T> getOptions1Items() {
    return options1Items;
  }

  public List<List<T>> getOptions2Items() {
    return options2Items;
  }

  /** Moves the selection, as turning the wheels does. */
  public void setSelectOptions(int option1, int option2) {
    this.option1 = option1;
    this.option2 = option2;
    if (changeListener != null) {
      changeListener.onOptionsSelectChanged(option1, option2, 0);
    }
  }

  /**
   * The contentView is passed as the view; the library passes the view that was last clicked.
   */
  public void returnData() {
    if (selectListener != null) {
      selectListener.onOptionsSelect(option1, option2, 0, contentView);
    }
  }
}
