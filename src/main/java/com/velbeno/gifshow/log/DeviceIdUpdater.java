/*
 * Fills in the report event's device id from the shared config and then hands the event to the log
 * manager to send, passing the forceSend flag through.
 */
package com.velbeno.gifshow.log;

import com.kuaishou.client.log.packages.nano.ClientLog;

final class DeviceIdUpdater implements Runnable {
  private final LogManager logManager;
  private final ClientLog.ReportEvent reportEvent;
  private final boolean forceSend;

  DeviceIdUpdater(LogManager logManager, ClientLog.ReportEvent reportEvent, boolean forceSend) {
    this.logManager = logManager;
    this.reportEvent = reportEvent;
    this.forceSend = forceSend;
  }

  @Override
  public final void run() {
    // The placeholder id is skipped, so the event keeps whatever deviceId it already carried.
    if (!"ANDROID_UNKNOWN".equals(LogManager.sConfig.getDeviceId())) {
      reportEvent.commonPackage.identityPackage.deviceId = LogManager.sConfig.getDeviceId();
    }
    logManager.sendReportEvent(reportEvent, forceSend);
  }
}
