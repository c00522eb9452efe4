/*
 * Callbacks for app background and foreground switches, page enter and exit, and session end.
 */
package com.kwai.middleware;

public interface LifecycleListener {

  void onAppBackground();

  void onAppForeground();

  void onPageEnter();

  void onPageExit();

  void onSessionEnd();
}
