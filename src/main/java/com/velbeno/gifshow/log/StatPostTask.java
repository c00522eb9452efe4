/*
 * Builds and sends a report for a caller-supplied stat package on the handler thread, stamping the
 * client time and sending with immediate false in every case.
 */
package com.velbeno.gifshow.log;

import com.kuaishou.client.log.packages.nano.ClientLog;
import com.kuaishou.client.log.stat.packages.nano.ClientStat;

final class StatPostTask implements Runnable {
    final LogManager logManager;
    final ClientStat.StatPackage statPackage;
    final boolean immediate;

    StatPostTask(LogManager logManager, ClientStat.StatPackage statPackage) {
        this.logManager = logManager;
        this.statPackage = statPackage;
        this.immediate = false;
    }

    @Override
    public void run() {
        ClientLog.ReportEvent reportEvent = new ClientLog.ReportEvent();
        reportEvent.statPackage = statPackage;
        // Any stat package without an app usage event gets an empty experiment array.
        reportEvent.commonPackage = logManager.buildCommonPackage(statPackage.appUsageStatEvent != null); // upload application usage with experiment info.
        reportEvent.clientTimestamp = System.currentTimeMillis();
        logManager.sendReportEvent(reportEvent, immediate);
    }

}
