// A stand-in for Android-PickerView (com.contrarywind:Android-PickerView, not served by Maven
// Central); called members only.
package com.contrarywind.interfaces;

public interface IPickerViewData {
  String getPickerViewText();
}
