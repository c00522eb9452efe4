/*
 * On resume, attaches new device-stat and app-stat callbacks, each bound to the log manager, to
 * that manager's two stat managers.
 */
package com.velbeno.gifshow.log;

import com.velbeno.gifshow.log.listener.ResumeListener;

final class ListenerRegistrar implements ResumeListener {
  private final LogManager logManager;

  ListenerRegistrar(LogManager logManager) {
    this.logManager = logManager;
  }

  @Override
  public final void onResume() {
    logManager.deviceStatManager.addListener(new DeviceStatCallback(logManager));
    logManager.appStatManager.addListener(new AppStatCallback(logManager));
  }
}
