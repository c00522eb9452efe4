/*
 * On finish, sets the log manager's pageStarting flag, which PageShowListener reads to pick the
 * sub-action for action 2.
 */
package com.velbeno.gifshow.log;

import com.velbeno.gifshow.log.listener.FinishListener;

final class PageFinishListener implements FinishListener {
  private final LogManager logManager;

  PageFinishListener(LogManager logManager) {
    this.logManager = logManager;
  }

  @Override
  public final void finish() {
    logManager.pageStarting = true;
  }
}
