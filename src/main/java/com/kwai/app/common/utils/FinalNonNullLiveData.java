/*
 * A final VersionedLiveData with a private constructor whose value is annotated non-null; getValue
 * throws IllegalStateException on null.
 */
package com.kwai.app.common.utils;

import android.support.annotation.NonNull;

public final class FinalNonNullLiveData<T> extends VersionedLiveData<T> {

  private FinalNonNullLiveData(@NonNull T value) {
    super(value);
  }

  @Override
  public final void postValue(@NonNull T data) {
    super.postValue(data);
  }

  @NonNull
  @Override
  public final T getValue() {
    final T value = super.getValue();
    if (value == null) {
      throw new IllegalStateException();
    }
    return value;
  }

  @Override
  public final void setValue(@NonNull T value) {
    super.setValue(value);
  }

}
