// A stand-in for Android-PickerView (com.contrarywind:Android-PickerView, not served by Maven
// Central); called members only.
package com.bigkoo.pickerview.listener;

public interface OnTimeSelectListener {
  void onTimeSelect(java.util.Date date, android.view.View v);
}
