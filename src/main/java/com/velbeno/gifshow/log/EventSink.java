/*
 * Contract for the logging entry point: recording stat, custom, task, exception, search, fix-app,
 * launch, share, click and show events; page callbacks for activities; session id access; and
 * access to TaskStack objects. EventLogger implements it, and EventDispatch forwards dispatched
 * click and show events to the log methods.
 */
package com.velbeno.gifshow.log;

import android.app.Activity;
import android.os.RemoteException;

import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kuaishou.client.log.packages.nano.ClientLog;
import com.kuaishou.client.log.stat.packages.nano.ClientStat;
import com.velbeno.gifshow.log.event.LogEventFactory;
import com.velbeno.gifshow.log.event.PageEvent;

import java.util.List;

public interface EventSink {
    void logStatPackage(ClientStat.StatPackage statPackage);

    void dispatchStatPackage(ClientStat.StatPackage statPackage);

    void logCustomEvent(String key, String value);

    void logTaskEvent(LogEventFactory.TaskEventBuilder builder);

    void logExceptionEvent(ClientEvent.ExceptionEvent event);

    void logFatalException(ClientEvent.ExceptionEvent event);

    void logSearchEvent(LogEventFactory.SearchEventBuilder builder);

    void addEventPackage(String uniqueKey, ClientEvent.EventPackage eventPackage);

    void flushEvents();

    LogPage getCurrentPage();

    String getSessionId();

    void setSessionId(String sessionId);

    void onPageEvent(PageEvent event);

    void onPageDestroy(Activity activity);

    void onPageLeave(Activity activity);

    /**
     * Declares RemoteException, so callers must handle it.
     */
    boolean isRemoteDisabled() throws RemoteException;

    void setEventListener(EventAddedListener listener);

    void logFixAppEvent(ClientEvent.FixAppEvent event);

    void logLaunchEvent(ClientEvent.LaunchEvent event);

    void logShareEvent(ClientEvent.ShareEvent event);

    void logClickEvent(ClientEvent.ClickEvent event);

    void dispatchClickEvent(ClientEvent.ClickEvent event);

    void dispatchShowEvent(ClientEvent.ShowEvent event);

    void logShowEvent(ClientEvent.ShowEvent event);



    /**
     * Callback that takes a ClientLog.ReportEvent; it is registered through setEventListener.
     */
    interface EventAddedListener {
        void onEventAddedListener(ClientLog.ReportEvent event);
    }

    TaskStack getCurrentTask();

    List<TaskStack> getTasks();
}
