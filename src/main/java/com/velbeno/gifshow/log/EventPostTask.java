/*
 * Handler-thread step for ordinary event packages: buildReportEvent stamps the package with the
 * current time and a common package, and the report is sent with immediate false in every case.
 */
package com.velbeno.gifshow.log;

import com.kuaishou.client.log.event.packages.nano.ClientEvent;

final class EventPostTask implements Runnable {
    final LogManager logManager;
    final ClientEvent.EventPackage eventPackage;
    final boolean immediate;

    EventPostTask(LogManager logManager, ClientEvent.EventPackage eventPackage) {
        this.logManager = logManager;
        this.eventPackage = eventPackage;
        this.immediate = false;
    }

    @Override
    public void run() {
        logManager.sendReportEvent(logManager.buildReportEvent(eventPackage), immediate);
    }

}
