/*
 * Sends one search event from the log manager's handler thread. The event goes into a new event
 * package, buildReportEvent adds a timestamp and common package, and the report is sent with the
 * immediate flag taken from the search builder.
 */
package com.velbeno.gifshow.log;

import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.velbeno.utility.concurrent.ExceptionSafeTask;

final class SearchEventPostTask extends ExceptionSafeTask {

    final LogManager logManager;
    final ClientEvent.SearchEvent searchEvent;
    final boolean immediate;

    SearchEventPostTask(LogManager logManager, ClientEvent.SearchEvent searchEvent, boolean immediate) {
        super();
        this.logManager = logManager;
        this.searchEvent = searchEvent;
        this.immediate = immediate;
    }

    /**
     * The event's URL package was already resolved before posting, so nothing page-related is read
     * here.
     */
    @Override
    public void doWork() {
        final ClientEvent.EventPackage eventPackage = new ClientEvent.EventPackage();
        eventPackage.searchEvent = searchEvent;
        // Build the final event package and send it
        logManager.sendReportEvent(logManager.buildReportEvent(eventPackage), immediate);
    }

}
