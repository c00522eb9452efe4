/*
 * Runs on the log manager's handler thread and turns one application package list into a single
 * report. The list becomes the app array of an application stat event inside a stat package. It is
 * paired with a freshly built common package that carries no experiment entries.
 */
package com.velbeno.gifshow.log;

import com.kuaishou.client.log.packages.nano.ClientBase;
import com.kuaishou.client.log.packages.nano.ClientLog;
import com.kuaishou.client.log.stat.packages.nano.ClientStat;

import java.util.List;

final class AppStatPostTask implements Runnable {
    final AppStatCallback appStatCallback;
    final List<ClientBase.ApplicationPackage> appPackages;

    AppStatPostTask(AppStatCallback appStatCallback, List<ClientBase.ApplicationPackage> appPackages) {
        this.appStatCallback = appStatCallback;
        this.appPackages = appPackages;
    }

    @Override
    public void run() {
        // A null or empty list sends nothing, so no report ever carries an empty app array.
        if (appPackages != null && !appPackages.isEmpty()) {
            ClientStat.StatPackage statPackage = new ClientStat.StatPackage();
            ClientStat.ApplicationStatEvent applicationStatEvent = new ClientStat.ApplicationStatEvent();
            // Sizing the array to the list lets toArray fill it in place, keeping the list's
            // order.
            applicationStatEvent.app = appPackages.toArray(new ClientBase.ApplicationPackage[appPackages.size()]);
            statPackage.applicationStatEvent = applicationStatEvent;
            ClientLog.ReportEvent reportEvent = new ClientLog.ReportEvent();
            reportEvent.statPackage = statPackage;
            reportEvent.commonPackage = appStatCallback.logManager.buildCommonPackage(false);
            // processNow is true here, while the device stat path passes false; sendReportEvent
            // forwards this flag to the log service.
            appStatCallback.logManager.sendReportEvent(reportEvent, true);
        }
    }
}
