/*
 * Generic result callback: a success value, or a throwable on failure.
 */
package com.kwai.middleware.azeroth.device;

public interface Callback<T> {

  void onSuccess(T result);

  void onError(Throwable error);
}
