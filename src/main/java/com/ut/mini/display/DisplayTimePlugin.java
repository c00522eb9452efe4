/*
 * Adds up display durations from EVENT_DISPLAY events and reports the running total once this
 * app's package no longer owns the top task. It also reports the time between a blK call and the
 * next blJ call. Both paths go through reportDisplayTime, which sends the duration and the time
 * since the previous blJ to the registry returned by com.ut.mini.c_2. The three long fields are
 * shared by onEvent and the b callbacks. onEvent runs on whichever thread PluginManager delivers
 * on. Activity pause and resume are handed on to h.blp().
 */
package com.ut.mini.display;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.SystemClock;

import com.alibaba.mtl.log.b_2;
import com.alibaba.mtl.log.c_2;
import com.alibaba.mtl.log.model.LogField;
import com.ut.mini.b.a.b;
import com.ut.mini.h;
import com.ut.mini.i;
import com.ut.mini.plugin.Plugin;
import com.ut.mini.plugin.PluginEventType;

import java.util.List;
import java.util.Map;

/**
 * 累计应用展示时长，在应用不在前台时上报；同时在Activity暂停、恢复时通知 h。
 */
public final class DisplayTimePlugin extends Plugin implements b {
    /**
     * Sum of ARG3 durations received since the last background check that fired; onEvent clears it
     * after each such check.
     */
    private long pendingDuration = 0L;
    /**
     * elapsedRealtime at the latest blK call; blJ measures its reported duration from here.
     */
    private long startTime = 0L;
    /**
     * elapsedRealtime at the latest blJ call; while it is 0, reportDisplayTime sends a pause of 0.
     */
    private long lastResumeTime = 0L;

    @Override
    public final int[] getEventIds() {
        // Only EVENT_DISPLAY (3) is listed, so PluginManager.dispatchEvent never delivers any
        // other ID here.
        return new int[]{PluginEventType.EVENT_DISPLAY};
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onEvent(int eventId, Object eventObject) {
        if (eventId == PluginEventType.EVENT_DISPLAY) {
            long duration;
            Map<String, String> eventArgs = (Map) eventObject;
            // Only maps whose EVENTID entry is exactly "2001" count. A missing or unparsable ARG3
            // is taken as 0 ms, and the event still triggers the background check below.
            if (eventArgs.containsKey(LogField.EVENTID.toString()) && "2001".equals(eventArgs.get(LogField.EVENTID.toString()))) {
                if (eventArgs.containsKey(LogField.ARG3.toString())) {
                    try {
                        duration = Long.parseLong(eventArgs.get(LogField.ARG3.toString()));
                    } catch (Exception e) {
                        e.printStackTrace();
                        duration = 0L;
                    }
                } else {
                    duration = 0L;
                }
                // Example: ARG3 values "1500" then "2500" arriving while in foreground leave 4000
                // pending. A third value of "500" arriving in background reports 4500 and clears
                // the total. The clear happens even when reportDisplayTime sends nothing.
                this.pendingDuration += duration;
                if (isAppInBackground()) {
                    reportDisplayTime(this.pendingDuration);
                    this.pendingDuration = 0L;
                }
            }
        }
    }

    /**
     * 栈顶Activity属于本应用时返回false
     */
    private static boolean isAppInBackground() {
        // Any path that does not find our package on top reaches background = true. That includes
        // a null context, null package name, null ActivityManager, empty task list, or
        // getRunningTasks throwing. Only an exception outside the inner try leaves the result
        // false.
        boolean background = false;
        try {
            Context context = b_2.hV().getContext();
            if (context != null) {
                String packageName = context.getPackageName();
                if (packageName != null) {
                    List<ActivityManager.RunningTaskInfo> runningTasks;
                    ComponentName componentName;
                    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                    if (am != null) {
                        try {
                            runningTasks = am.getRunningTasks(1);
                            if (runningTasks != null && runningTasks.size() > 0) {
                                componentName = runningTasks.get(0).topActivity;
                                // The match is containment: our package name must contain the top
                                // activity's package name.
                                if (componentName != null && packageName.contains(componentName.getPackageName())) {
                                    return false;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            background = true;
        } catch (Exception e) {
        }
        return background;
    }

    private void reportDisplayTime(long duration) {
        // Nothing is sent when c_2.if__2().d() returns true or when duration is 0 or negative.
        if (!c_2.if__2().d() && duration > 0) {
            long pause = 0;
            if (0 != this.lastResumeTime) {
                // Example: lastResumeTime 20000 and now 26000 give a pause of 6000.
                pause = SystemClock.elapsedRealtime() - this.lastResumeTime;
            }
            com.ut.mini.d.a_2 disInfo = new com.ut.mini.d.a_2("UT", 1010, String.valueOf(duration), String.valueOf(pause), null);
            i registry = com.ut.mini.c_2.blk().bll();
            if (registry != null) {
                // The record's bln() value goes to registry.p. With no registry, only an error is
                // logged and this report is dropped.
                registry.p(disInfo.bln());
            } else {
                com.alibaba.mtl.log.e.i.a("Record app display event error", "Fatal Error,must call setRequestAuthentication method first.");
            }
        }
    }

    @Override
    public final void blN() {
    }

    @Override
    public final void blO() {
    }

    @Override
    public final void blJ() {
        // Reports before updating lastResumeTime, so this report's pause is measured from the
        // previous blJ. Example: blK at 10000 and blJ at 25000 report 15000.
        reportDisplayTime(SystemClock.elapsedRealtime() - this.startTime);
        this.lastResumeTime = SystemClock.elapsedRealtime();
    }

    @Override
    public final void blK() {
        this.startTime = SystemClock.elapsedRealtime();
    }

    @Override
    public final void blL() {
    }

    @Override
    public final void blM() {
    }

    @Override
    public final void aGx() {
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        // fw is called on h.blp() only while its N field is false.
        h aMsg = h.blp();
        if (!aMsg.N) {
            aMsg.fw(activity);
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        // fu is called on h.blp() only while its N field is false.
        h aMsg = h.blp();
        if (!aMsg.N) {
            aMsg.fu(activity);
        }
    }
}
