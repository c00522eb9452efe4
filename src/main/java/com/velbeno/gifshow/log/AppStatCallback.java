/*
 * Receives the installed-application list from a collector and reposts it to the log manager's
 * background handler. There, AppStatPostTask turns it into a stat report, so onResult itself only
 * enqueues work on the calling thread.
 */
package com.velbeno.gifshow.log;

import com.kuaishou.client.log.packages.nano.ClientBase;
import com.velbeno.gifshow.log.collector.Collector;

import java.util.List;

final class AppStatCallback implements Collector.Callback<List<ClientBase.ApplicationPackage>> {

    /**
     * Owner of the handler and of the report-building methods that the posted task calls back
     * into.
     */
    final LogManager logManager;

    AppStatCallback(LogManager logManager) {
        this.logManager = logManager;
    }

    @Override
    public void onResult(final List<ClientBase.ApplicationPackage> applicationPackages) {
        logManager.handler.post(new AppStatPostTask(this, applicationPackages));
    }

    private void postApplications(final List<ClientBase.ApplicationPackage> applicationPackages) {
        logManager.handler.post(new AppStatPostTask(this, applicationPackages));
    }

}
