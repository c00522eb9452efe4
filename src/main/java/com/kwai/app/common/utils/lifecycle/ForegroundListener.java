/*
 * Callback pair a caller implements to hear of foreground and background switches.
 */
package com.kwai.app.common.utils.lifecycle;

public interface ForegroundListener {

  void onForeground();

  void onBackground();
}
