/*
 * Callback with one no-argument method, called when an operation finishes.
 */
package com.kwai.imsdk.internal.client;

public interface FinishCallback {

  /**
   * finished
   */
  void onFinished();
}
