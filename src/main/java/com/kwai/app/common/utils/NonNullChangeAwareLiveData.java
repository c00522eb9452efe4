package com.kwai.app.common.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/** A ChangeAwareLiveData whose value is never null: NonNullLiveData under the name its callers use. */
public class NonNullChangeAwareLiveData<T> extends NonNullLiveData<T> {

  public NonNullChangeAwareLiveData(@NonNull T value) {
    super(value);
  }

  /** The stored value as it is, null included (getValue throws on null). */
  @Nullable
  public final T originGetValue() {
    return getCurrentValue();
  }
}
