// A stand-in for Android-PickerView (com.contrarywind:Android-PickerView, not served by Maven
// Central); called members only.
package com.bigkoo.pickerview.listener;

public interface OnOptionsSelectListener {
  void onOptionsSelect(int options1, int options2, int options3, android.view.View v);
}
