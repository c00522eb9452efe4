/*
 * Wraps one device stat event into a stat package and report event, adds a common package built
 * without experiments, and sends it with processNow false on the handler thread.
 */
package com.velbeno.gifshow.log;

import com.kuaishou.client.log.packages.nano.ClientLog;
import com.kuaishou.client.log.stat.packages.nano.ClientStat;

final class DeviceStatPostTask implements Runnable {
    final DeviceStatCallback deviceStatCallback;
    final ClientStat.DeviceStatEvent deviceStatEvent;

    DeviceStatPostTask(DeviceStatCallback deviceStatCallback, ClientStat.DeviceStatEvent deviceStatEvent) {
        this.deviceStatCallback = deviceStatCallback;
        this.deviceStatEvent = deviceStatEvent;
    }

    @Override
    public void run() {
        // The event is not checked, so a null event still produces a report whose stat package has
        // no device event.
        ClientStat.StatPackage statPackage = new ClientStat.StatPackage();
        statPackage.deviceStatEvent = deviceStatEvent;
        ClientLog.ReportEvent reportEvent = new ClientLog.ReportEvent();
        reportEvent.statPackage = statPackage;
        // The common package is built when the task runs, so network, time and location reflect
        // that moment rather than when the collector finished.
        reportEvent.commonPackage = deviceStatCallback.logManager.buildCommonPackage(false);
        deviceStatCallback.logManager.sendReportEvent(reportEvent, false);
    }

}
