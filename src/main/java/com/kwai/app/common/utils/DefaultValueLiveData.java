package com.kwai.app.common.utils;

import android.support.annotation.Nullable;

/** A VersionedLiveData that remembers the value it was made with as defaultValue. */
public class DefaultValueLiveData<T> extends VersionedLiveData<T> {

  public DefaultValueLiveData(@Nullable T value) {
    super(value);
  }
}
