// A stand-in for Android-PickerView (com.contrarywind:Android-PickerView, not served by Maven
// Central); called members only.
// The picker is the inflated custom layout shown over the decor view; the wheels are not drawn:
// the selection is the one set through the builder or setSelectOptions/setDate.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnDismissListener;

public class BasePickerView {
  protected final Context context;
  protected View contentView;
  protected ViewGroup decorView;
  private OnDismissListener onDismissListener;
  private boolean showing;

  protected BasePickerView(Context context, int layoutRes, CustomListener customListener,
      ViewGroup decorView) {
    this.context = context;
    this.decorView = decorView;
    if (layoutRes != 0) {
      contentView = LayoutInflater.from(context).inflate(layoutRes, decorView, false);
      if (customListener != null) {
        customListener.customLayout(contentView);
      }
    }
  }

  public BasePickerView setOnDismissListener(OnDismissListener listener) {
    onDismissListener = listener;
    return this;
  }

  public void show() {
    if (showing) {
      return;
    }
    showing = true;
    if (decorView != null && contentView != null) {
      decorView.addView(contentView);
    }
  }

  public boolean isShowing() {
    return showing;
  }

  public void dismiss() {
    if (!showing) {
      return;
    }
    showing = false;
    if (decorView != null && contentView != null) {
      decorView.removeView(contentView);
    }
    if (onDismissListener != null) {
      onDismissListener.onDismiss(this);
    }
  }

  public View getContentView() {
    return contentView;
  }
}
