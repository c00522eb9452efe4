/*
 * Final handler-thread step for task events. It makes sure the event has a session id, wraps it in
 * an event package and report event, and sends it with the caller's immediate flag.
 */
package com.velbeno.gifshow.log;

import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.velbeno.utility.StringUtils4;

import java.util.UUID;

final class TaskEventPostTask implements Runnable {
    final LogManager logManager;
    final ClientEvent.TaskEvent taskEvent;
    final boolean immediate;

    TaskEventPostTask(LogManager logManager, ClientEvent.TaskEvent taskEvent, boolean immediate) {
        this.logManager = logManager;
        this.taskEvent = taskEvent;
        this.immediate = immediate;
    }

    @Override
    public void run() {
        // A task event without its own session id gets a new random UUID here, separate from the
        // manager's sessionId that sendReportEvent puts on the outer report.
        if (StringUtils4.isEmpty(taskEvent.sessionId)) {
            taskEvent.sessionId = UUID.randomUUID().toString();
        }

        final ClientEvent.EventPackage eventPackage = new ClientEvent.EventPackage();
        eventPackage.taskEvent = taskEvent;
        // Build the final event package and send it
        logManager.sendReportEvent(logManager.buildReportEvent(eventPackage), immediate);
    }

}
