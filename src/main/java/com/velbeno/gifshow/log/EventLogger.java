/*
 * Implements EventSink by wrapping exception, task, custom, fix-app and stat records in a
 * ClientLog.ReportEvent and adding each to the static reportQueue together with an urgency flag.
 * The queue and hasFatalEvent are static, so every instance shares them, and whatever drains the
 * queue reads the Boolean of each pair. The click and show dispatch methods go through
 * EventDispatch and come back to this instance's logClickEvent and logShowEvent.
 */
package com.velbeno.gifshow.log;

import android.app.Activity;
import android.os.RemoteException;
import android.util.Pair;

import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kuaishou.client.log.packages.nano.ClientLog;
import com.kuaishou.client.log.stat.packages.nano.ClientStat;
import com.velbeno.gifshow.log.event.LogEventFactory;
import com.velbeno.gifshow.log.event.PageEvent;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public final class EventLogger implements EventSink  {
    /**
     * LinkedBlockingQueue without a capacity bound, so add never blocks and the queue can be used
     * from several threads; each pair holds a report and its urgent flag.
     */
    static Queue<Pair<ClientLog.ReportEvent, Boolean>> reportQueue = new LinkedBlockingQueue();
    /**
     * Set to true by logFatalException and logFixAppEvent, and never reset in this class.
     */
    static boolean hasFatalEvent = false;

    /**
     * Each call builds a fresh ReportEvent with only eventPackage set.
     */
    private static void enqueueEvent(boolean urgent, ClientEvent.EventPackage eventPackage) {
        ClientLog.ReportEvent reportEvent = new ClientLog.ReportEvent();
        reportEvent.eventPackage = eventPackage;
        reportQueue.add(new Pair(reportEvent, urgent));
    }

    @Override
    public final String getSessionId() {
        return null;
    }

    @Override
    public final void setSessionId(String sessionId) {
    }

    @Override
    public final void onPageEvent(PageEvent pageEvent) {
    }

    @Override
    public final LogPage getCurrentPage() {
        return null;
    }

    @Override
    public final void logStatPackage(ClientStat.StatPackage clientStat) {
        // Stat records go into statPackage, not into an EventPackage, and are always queued as
        // non-urgent.
        ClientLog.ReportEvent reportEvent = new ClientLog.ReportEvent();
        reportEvent.statPackage = clientStat;
        reportQueue.add(new Pair(reportEvent, false));
    }

    @Override
    public final void dispatchStatPackage(ClientStat.StatPackage statPackage) {
        // Same effect as logStatPackage.
        this.logStatPackage(statPackage);
    }

    @Override
    public final void logLaunchEvent(ClientEvent.LaunchEvent launchEvent) {
    }

    @Override
    public final void logShareEvent(ClientEvent.ShareEvent shareEvent) {
    }

    @Override
    public final void logClickEvent(ClientEvent.ClickEvent clickEvent) {
    }

    @Override
    public final void logShowEvent(ClientEvent.ShowEvent showEvent) {
    }

    @Override
    public final void logExceptionEvent(ClientEvent.ExceptionEvent exceptionEvent) {
        ClientEvent.EventPackage eventPackage = new ClientEvent.EventPackage();
        eventPackage.exceptionEvent = exceptionEvent;
        this.enqueueEvent(false, eventPackage);
    }

    @Override
    public final void logFatalException(ClientEvent.ExceptionEvent exceptionEvent) {
        // The fatal flag is set before queuing, yet the package is queued as non-urgent like an
        // ordinary exception.
        hasFatalEvent = true;
        ClientEvent.EventPackage eventPackage = new ClientEvent.EventPackage();
        eventPackage.exceptionEvent = exceptionEvent;
        this.enqueueEvent(false, eventPackage);
    }

    @Override
    public final void logTaskEvent(LogEventFactory.TaskEventBuilder builder) {
        ClientEvent.TaskEvent taskEvent = LogEventFactory.buildTaskEvent(builder);
        ClientEvent.EventPackage eventPackage = new ClientEvent.EventPackage();
        eventPackage.taskEvent = taskEvent;
        // Urgency comes from builder.isEnabled(), so it is the only call here whose urgency the
        // caller decides.
        this.enqueueEvent(builder.isEnabled(), eventPackage);
    }

    @Override
    public final void logSearchEvent(LogEventFactory.SearchEventBuilder builder) {
    }

    @Override
    public final void logCustomEvent(String type, String value) {
        ClientEvent.CustomEvent customEvent = new ClientEvent.CustomEvent();
        // The type argument is stored as the event's key.
        customEvent.key = type;
        customEvent.value = value;
        ClientEvent.EventPackage eventPackage = new ClientEvent.EventPackage();
        eventPackage.customEvent = customEvent;
        this.enqueueEvent(false, eventPackage);
    }

    @Override
    public final void logFixAppEvent(ClientEvent.FixAppEvent fixAppEvent) {
        hasFatalEvent = true;
        ClientEvent.EventPackage eventPackage = new ClientEvent.EventPackage();
        eventPackage.fixAppEvent = fixAppEvent;
        // Besides setting the fatal flag, this is the only event queued with urgent always true.
        this.enqueueEvent(true, eventPackage);
    }

    @Override
    public final void addEventPackage(String uniqueKey, ClientEvent.EventPackage eventPackage) {
    }

    @Override
    public final List<TaskStack> getTasks() {
        return null;
    }

    @Override
    public final TaskStack getCurrentTask() {
        return null;
    }

    @Override
    public final void onPageDestroy(Activity activity) {
    }

    @Override
    public final void flushEvents() {
    }

    @Override
    public final void onPageLeave(Activity activity) {
    }

    @Override
    public final boolean isRemoteDisabled() throws RemoteException {
        return false;
    }

    @Override
    public final void setEventListener(EventAddedListener eventAddedListener) {

    }

    @Override
    public final void dispatchClickEvent(ClientEvent.ClickEvent event) {
        // The call returns into this instance's logClickEvent; dispatchShowEvent below does the
        // same through logShowEvent.
        EventDispatch.dispatchClick(this, event);
    }

    @Override
    public final void dispatchShowEvent(ClientEvent.ShowEvent event) {
        EventDispatch.dispatchShow(this, event);
    }
}
