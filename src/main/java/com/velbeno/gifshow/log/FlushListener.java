/*
 * On start, asks the log manager's log service, when one is set, to flush up to the sender's batch
 * size, and ignores any exception.
 */
package com.velbeno.gifshow.log;

import com.velbeno.gifshow.log.listener.StartListener;

final class FlushListener implements StartListener {
  private final LogManager logManager;

  FlushListener(LogManager logManager) {
    this.logManager = logManager;
  }

  @Override
  public final void onStart() {
    if (logManager.logService != null) {
      try {
        logManager.logService.flush(LogSender.BATCH_SIZE);
      } catch (Exception ignore) {
      }
    }
  }
}
