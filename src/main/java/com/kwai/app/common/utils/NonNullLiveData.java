/*
 * A subclassable HistoryValueHolder whose value is annotated non-null; getValue throws
 * IllegalStateException if the stored value is null.
 */
package com.kwai.app.common.utils;

import android.support.annotation.NonNull;

public class NonNullLiveData<T> extends HistoryValueHolder<T> {

  public NonNullLiveData(@NonNull T value) {
    super(value);
  }

  @Override
  public void postValue(@NonNull T data) {
    super.postValue(data);
  }

  @NonNull
  @Override
  public T getValue() {
    final T value = super.getValue();
    if (value == null) {
      throw new IllegalStateException();
    }
    return value;
  }

  @Override
  public void setValue(@NonNull T value) {
    super.setValue(value);
  }
}
