/*
 * On each pause, replaces the log manager's session id with a new random UUID string.
 */
package com.velbeno.gifshow.log;

import com.velbeno.gifshow.log.listener.PauseListener;

import java.util.UUID;

final class SessionIdListener implements PauseListener {
  private final LogManager logManager;

  SessionIdListener(LogManager logManager) {
    this.logManager = logManager;
  }

  @Override
  public final void onPause() {
    logManager.sessionId = UUID.randomUUID().toString();
  }
}
