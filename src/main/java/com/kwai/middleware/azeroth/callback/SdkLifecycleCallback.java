/*
 * Contract for an SDK ready signal, with a nested listener for an event that takes no arguments.
 */
package com.kwai.middleware.azeroth.callback;

public interface SdkLifecycleCallback {

  void onReady();

  interface Listener {

    void onEvent();
  }
}
