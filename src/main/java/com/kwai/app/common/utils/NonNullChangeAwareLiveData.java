package com.kwai.app.common.utils;

import android.support.annotation.NonNull;

/** A ChangeAwareLiveData whose value is never null: NonNullLiveData under the name its callers use. */
public class NonNullChangeAwareLiveData<T> extends NonNullLiveData<T> {

  public NonNullChangeAwareLiveData(@NonNull T value) {
    super(value);
  }
}
