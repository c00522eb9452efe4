/*
 * A generic outcome holding an optional value, an int result code and an error message. The value
 * constructor sets the code to 0, while the code-only constructor leaves the value null.
 * setErrorMsg returns the same instance, so it can be chained after either constructor.
 */
package com.kwai.imsdk.internal.data;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * 返回结果封装
 *
 */
public final class Result2<T> {
  @Nullable
  private T value;

  @NonNull
  private int mResultCode;
  private String mErrorMsg;

  public Result2(int resultCode) {
    this.mResultCode = resultCode;
  }

  private Result2(int resultCode, String errorMsg) {
    this.mErrorMsg = errorMsg;
    this.mResultCode = resultCode;
  }

  public Result2(T value) {
    this.value = value;
    this.mResultCode = 0;
  }

  private Result2<T> setValue(@Nullable T value) {
    this.value = value;
    return this;
  }

  public final Result2<T> setErrorMsg(String errorMsg) {
    this.mErrorMsg = errorMsg;
    return this;
  }

  private Result2<T> setResultCode(int resultCode) {
    this.mResultCode = resultCode;
    return this;
  }

  @Nullable
  public final T getValue() {
    return value;
  }

  public final String getErrorMsg() {
    return mErrorMsg;
  }

  @NonNull
  public final int getResultCode() {
    return mResultCode;
  }
}
