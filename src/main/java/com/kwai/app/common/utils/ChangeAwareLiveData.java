package com.kwai.app.common.utils;

import android.support.annotation.Nullable;

/**
 * A LiveData that takes a new value only when it differs (by identity) from the current one, and
 * keeps the previous value: HistoryValueHolder under the name its callers use.
 */
public class ChangeAwareLiveData<T> extends HistoryValueHolder<T> {

  public ChangeAwareLiveData(@Nullable T initValue) {
    super(initValue);
  }
}
