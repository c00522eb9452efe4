/*
 * Completion callback, with a separate nested interface for reporting failure.
 */
package com.kwai.middleware.azeroth.c;

public interface SimpleListener {
  void onComplete();

  interface SimpleCompletionListener {
    void onFailure();
  }
}
