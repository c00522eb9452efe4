/*
 * Tracks activity and app lifecycle to keep a per-activity page record and a current page, and
 * routes log events to that page. On create, an ActivityPage keyed by the activity's hashCode is
 * added to pageMap. On start and resume, currentPage switches to that record and the outgoing
 * page's id is kept as previousPageId. On pause, leave() is called, and on destroy the record
 * moves to a bounded destroyed map. Events from dispatchEvent are queued while isReady is false
 * and drained by flushPendingEvents. Process ON_START/ON_STOP handlers renew the session, pause or
 * resume KanasLogger's flush message 3, and start or stop the usage-snapshot and heartbeat timers.
 */
package com.kwai.kanas;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.util.Base64;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.protobuf.log.client.ClientLog;
import com.kuaishou.protobuf.log.stat.nano.ClientStat;
import com.kwai.kanas.common.FlushPolicy;
import com.kwai.kanas.common.storage.UsageStore;
import com.kwai.kanas.debug.DebugPageInfoView;
import com.kwai.kanas.model.KanasConfig;
import com.kwai.kanas.model.LogEvent;
import com.kwai.kanas.model.PageTag;
import com.kwai.kanas.page.ActivityPage;
import com.kwai.kanas.page.Page;
import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.middleware.azeroth.utils.SystemUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/*
 * 页面跟踪类
 */
public class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    /**
     * Delay in milliseconds before the first heartbeat tick; later ticks follow
     * config.heartbeatInterval().
     */
    private static final int INITIAL_DELAY_MS = 5000;

    /**
     * Activity hashCode -> ActivityPage
     * 保存所有当前存活的Activity对应的页面
     */
    private SparseArray<ActivityPage> pageMap = new SparseArray<>();
    /**
     * Activity hashCode -> ActivityPage
     * 保存最近Destroy的Activity对应的页面（最多20个）
     */
    private LinkedHashMap<Integer, ActivityPage> destroyedPageMap = new LinkedHashMap<Integer, ActivityPage>(20) {
        // Returning true once an insertion pushes the size past 20 drops the oldest inserted
        // entry, so at most the 20 latest destroyed pages are kept; re-putting an existing key
        // keeps its old position.
        @Override
        protected boolean removeEldestEntry(Map.Entry<Integer, ActivityPage> eldest) {
            return size() > 20;
        }
    };
    /**
     * 全局唯一的下一个待切换到的页面信息，可能还没resume开始计时
     */
    public ActivityPage currentPage;
    /**
     * Passed to every ActivityPage created in onActivityCreated.
     */
    @SuppressWarnings("all")
    private PageManager manager;
    private SharedPreferences preferences;
    /**
     * When false, onForeground keeps the same sessionId however long the app was in the
     * background.
     */
    boolean sessionRenewEnabled = true;
    /**
     * elapsedRealtime of the last ON_STOP, or -1 before any stop, which makes the first
     * onForeground compute a background gap of 0.
     */
    private long lastStopTime = -1;
    private long foregroundTime = -1;
    /**
     * Start of the usage span not yet persisted: set on foreground and advanced by each snapshot.
     * onBackground measures from it, and scheduleUsageSnapshot requires it to be non-negative.
     */
    long lastActiveTime = -1;
    private Disposable snapshotTimer = null;
    boolean foreground = false;
    private Disposable heartbeatTimer = null;
    /**
     * False from onActivityPaused until the next create, start or resume calls flushPendingEvents;
     * while false, dispatchEvent only queues.
     */
    private boolean isReady = false;
    /**
     * Events that arrive while no page is ready; they are drained in arrival order into
     * currentPage.
     */
    private Queue<LogEvent> pendingEvents = new LinkedBlockingQueue<>();
    /**
     * Id of the page that was current before the latest switch, used as the referrer in enter() on
     * resume.
     */
    private Integer previousPageId = null;

    /**
     * A fresh UUID for each instance, replaced in onForeground when the session is renewed.
     */
    String sessionId = UUID.randomUUID().toString();
    /**
     * Most recent activity seen, held weakly so it can still be collected; used to refresh the
     * debug overlay.
     */
    WeakReference<Activity> activityRef;
    private Handler mainHandler;

    /**
     * Reads the context from the Azeroth holder, so that holder must already have its context when
     * this constructor runs.
     */
    public LifecycleCallbacks(PageManager manager) {
        this.manager = manager;
        Context context = Azeroth.Holder.getInstance().mContext;
        preferences = context.getSharedPreferences("KanasSharedPreference", Context.MODE_PRIVATE);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        rememberActivity(activity);

        // An empty pageMap means no live activity, so this creation is treated as a launch.
        // foregroundStartTime is read and reset to 0, so only the first creation after it is set
        // reports coldStart true (mode 1); any other reports mode 2.
        if (pageMap.size() == 0) {
            if (KanasLogger.Holder.INSTANCE.config.launchEventEnabled() && SystemUtils.isInMainProcess(activity)) {
                ClientStat.LaunchEvent logBuilder = new ClientStat.LaunchEvent();
                long t = KanasLogger.Holder.INSTANCE.foregroundStartTime;
                KanasLogger.Holder.INSTANCE.foregroundStartTime = 0;
                if (t > 0) {
                    logBuilder.coldStart = true;
                    logBuilder.mode = 1;
                    KanasLogger.Holder.INSTANCE.addLaunchEvent(logBuilder);
                } else {
                    logBuilder.coldStart = false;
                    logBuilder.mode = 2;
                    KanasLogger.Holder.INSTANCE.addLaunchEvent(logBuilder);
                }
            }
        }

        // With an existing page, queued events go to the outgoing page before the switch. On the
        // very first activity there is no page, so the queue is discarded and readiness is set.
        if (currentPage != null) {
            flushPendingEvents();
        } else {
            isReady = true;
            pendingEvents.clear();
        }
        int hashCode = activity.hashCode();
        // A new record gets the current page's info as its parent only while that page's activity
        // is still in pageMap. A hashCode already present keeps its record and only saves the
        // outgoing page id.
        if (pageMap.get(hashCode) == null) {
            Page parent = currentPage != null && pageMap.get(currentPage.activityHashCode) != null ? currentPage.pageInfo : null;
            ActivityPage logger = new ActivityPage(activity, parent, manager);
            pageMap.append(hashCode, logger);
        } else {
            // 该Activity已有记录，保留当前页面的pageId
            if (currentPage != null) {
                previousPageId = currentPage.pageInfo.pageId;
            }
        }
        // Switching here means events dispatched between create and resume go to the new
        // activity's page.
        currentPage = pageMap.get(hashCode);

        // A null showDebugView setting counts as enabled; only an explicit FALSE hides the
        // overlay. The view is added in a posted task, so it runs on the main thread after this
        // callback returns.
        if (!Boolean.FALSE.equals(KanasLogger.Holder.INSTANCE.config.showDebugView())) {
            getMainHandler().post(() -> {
                // The activity may have started finishing before the posted task runs.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                View decor = activity.getWindow().getDecorView();
                if (decor != null) {
                    View container = new DebugPageInfoView(activity);
                    ((ViewGroup) decor).addView(container);
                    container.setId(R.id.kanas_debug_layout_page_info);
                    container.bringToFront();
                }
            });
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        rememberActivity(activity);
        ActivityPage logger = pageMap.get(activity.hashCode());
        // When the started activity is not the current page, the outgoing page's id becomes the
        // referrer for the next enter().
        if (currentPage != logger) {
            previousPageId = currentPage.pageInfo.pageId;
            currentPage = logger;
        }
        flushPendingEvents();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        rememberActivity(activity);
        ActivityPage logger = pageMap.get(activity.hashCode());
        if (currentPage != logger) {
            previousPageId = currentPage.pageInfo.pageId;
            currentPage = logger;
        }
        flushPendingEvents();

        // enter() runs only if pageInfo is an ActivityPage or this page was paused before. Its
        // referrer is pageInfo.referPageId unless referToPrevious() is true, in which case
        // previousPageId is used.
        ActivityPage resumedPage = pageMap.get(activity.hashCode());
        Integer previousPageId = this.previousPageId;

        if (resumedPage.pageInfo instanceof ActivityPage || resumedPage.hasPaused) {
            resumedPage.enter(!resumedPage.pageInfo.referToPrevious()
                    ? Integer.valueOf(resumedPage.pageInfo.referPageId) : previousPageId, null, null);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Only a finishing activity passes the current page's id to leave(); otherwise null is
        // passed.
        Integer nextPageId = !(activity.isFinishing()) ? null : currentPage.pageInfo.pageId;
        ActivityPage logger = pageMap.get(activity.hashCode());
        logger.hasPaused = true;
        logger.leave(nextPageId);
        // Events after a pause are queued until the next start or resume of an activity assigns
        // the page that receives them.
        isReady = false;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        int hashCode = activity.hashCode();
        // Keeping the record lets findPageInfo resolve tags from destroyed activities. If the
        // hashCode is absent, a null value is stored.
        destroyedPageMap.put(hashCode, pageMap.get(hashCode));
        pageMap.remove(hashCode);
    }

    @Nullable
    public final Page getCurrentPage() {
        return currentPage != null ? currentPage.pageInfo : null;
    }

    /**
     * Looks in live pages first, then recently destroyed ones, matching by page key. It falls back
     * to the current page, which may itself be null.
     */
    public final Page findPageInfo(PageTag event) {
        ActivityPage data = pageMap.get(event.getActivityHashCode());
        if (data == null) {
            data = destroyedPageMap.get(event.getActivityHashCode());
        }

        Page findResult = null;
        if (data != null) {
            findResult = data.pages.get(event.getPageKey());
        }

        // 找不到时退回到当前页面
        return findResult == null ? getCurrentPage() : findResult;
    }

    private String getSessionId() {
        return sessionId;
    }

    private void markPageStart() {
        currentPage.pageEnded = false;
        currentPage.pageStartTime = System.currentTimeMillis();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    @SuppressWarnings("unused")
    private void onForeground() {
        // elapsedRealtime keeps the gaps below correct across wall-clock changes.
        foregroundTime = SystemClock.elapsedRealtime();
        lastActiveTime = foregroundTime;
        foreground = true;

        boolean renewSession = false;
        // Background gap: for a stop at 10000 and a start at 70000, delayMs is 60000. The session
        // is renewed only if this exceeds sessionRenewInterval.
        long delayMs = lastStopTime < 0 ? 0 : foregroundTime - lastStopTime;

        if (sessionRenewEnabled && delayMs > KanasLogger.Holder.INSTANCE.config.sessionRenewInterval()) {
            sessionId = UUID.randomUUID().toString();
            foregroundTime = SystemClock.elapsedRealtime();
            renewSession = true;
        }

        // A hot launch (coldStart false, mode 2) is logged only in the main process, and only when
        // the gap exceeds hotLaunchInterval.
        if (KanasLogger.Holder.INSTANCE.config.launchEventEnabled()
                && delayMs > KanasLogger.Holder.INSTANCE.config.hotLaunchInterval()
                && SystemUtils.isInMainProcess(Azeroth.Holder.getInstance().mContext)) {
            ClientStat.LaunchEvent logBuilder = new ClientStat.LaunchEvent();
            logBuilder.coldStart = false;
            logBuilder.mode = 2;
            KanasLogger.Holder.INSTANCE.addLaunchEvent(logBuilder);
        }

        final KanasLogger logger = KanasLogger.Holder.INSTANCE;
        // Message 3 is the pending flush; if one is already queued it is left alone. Otherwise the
        // flush is rescheduled: after a renewal it uses the initial delay, else the delay saved by
        // onBackground. For example, a flush due at 50000 with a stop at 42000 resumes with 8000
        // ms left.
        if (!logger.handler.hasMessages(3)) {
            // Depend on current status, enqueue event to flush
            // 1. If session id renewed, use the initial flush delay
            // 2. Continue previous flush delay
            final long delayMillis = renewSession ? FlushPolicy.getInitialDelay() : logger.remainingFlushDelay;
            // Effectively final copy so the lambda can capture it.
            final boolean sessionRenewed = renewSession;
            logger.handler.post(() -> logger.scheduleFlushReset(delayMillis, sessionRenewed));
        }

        // Start snapshot timer to save usage duration at the configured interval
        scheduleUsageSnapshot();

        KanasConfig config = KanasLogger.Holder.INSTANCE.config;
        if (config.heartbeatEnabled() && SystemUtils.isInMainProcess(Azeroth.Holder.getInstance().mContext)) {
            cancelHeartbeat();
            // Any running heartbeat is disposed first so only one timer is held. Ticks run on the
            // io scheduler, and errors go to an empty consumer.
            heartbeatTimer = Observable.interval(INITIAL_DELAY_MS, config.heartbeatInterval(), TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .subscribe(HeartbeatConsumer.$instance, Functions.emptyConsumer());
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    @SuppressWarnings("unused")
    private void onBackground() {
        lastStopTime = SystemClock.elapsedRealtime();
        if (KanasLogger.Holder.INSTANCE.config.appUsageEnabled()
                && SystemUtils.isInMainProcess(Azeroth.Holder.getInstance().mContext)) {
            if (snapshotTimer != null && !snapshotTimer.isDisposed()) {
                snapshotTimer.dispose();
            }
            // Duration is the unsnapshotted span plus the pending stored duration. With
            // lastActiveTime 100000, a stop at 160000 and 5000 pending, 65000 is reported and the
            // pending value is cleared. The snapshot timer is disposed first so it cannot
            // overwrite the store afterwards.
            long duration = lastStopTime - lastActiveTime + UsageStore.getInstance().getPendingDuration();
            KanasLogger.Holder.INSTANCE.reportTimer(duration, currentPage.pageInfo);
            UsageStore.getInstance().clearPendingDuration();
        }
        foreground = false;

        // Pause the scheduled flush and keep its remaining delay
        final KanasLogger logger = KanasLogger.Holder.INSTANCE;
        logger.handler.removeMessages(3);
        long now = SystemClock.elapsedRealtime();
        // Clamped to 0 when the flush was already overdue, so the next foreground flushes
        // immediately.
        logger.remainingFlushDelay = Math.max(logger.scheduledFlushTime - now, 0);

        cancelHeartbeat();
    }

    /**
     * Runs only when app usage is enabled, in the main process, with a positive interval and
     * lastActiveTime set. It replaces any running timer and persists a snapshot on each tick on
     * the io scheduler.
     */
    final void scheduleUsageSnapshot() {
        if (KanasLogger.Holder.INSTANCE.config.appUsageEnabled()
                && SystemUtils.isInMainProcess(Azeroth.Holder.getInstance().mContext)
                && KanasLogger.Holder.INSTANCE.config.appUsageSnapshotInterval() > 0 && lastActiveTime >= 0) {
            if (snapshotTimer != null && !snapshotTimer.isDisposed()) {
                snapshotTimer.dispose();
            }
            snapshotTimer = Observable.interval(KanasLogger.Holder.INSTANCE.config.appUsageSnapshotInterval(),
                    TimeUnit.MILLISECONDS)
                    .doOnNext(tick -> persistUsageSnapshot())
                    .subscribeOn(Schedulers.io())
                    .subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
        }
    }

    /**
     * Counts from lastActiveTime to now plus the pending duration, then advances lastActiveTime so
     * the next snapshot or onBackground starts from now. The duration and a Base64 (flags 0)
     * encoding of a usage ReportEvent overwrite the two snapshot keys with a synchronous commit.
     */
    private void persistUsageSnapshot() {
        long now = SystemClock.elapsedRealtime();
        long duration = now - lastActiveTime + UsageStore.getInstance().getPendingDuration();
        lastActiveTime = now;

        KanasLogger logger = KanasLogger.Holder.INSTANCE;
        Page page = currentPage.pageInfo;
        ClientLog.ReportEvent reportEvent = logger.eventBuilder.build(null);
        reportEvent.statEvent = new ClientStat.StatEvent();
        reportEvent.statEvent.appUsageEvent = KanasLogger.buildAppUsageEvent(duration, page);
        reportEvent.sessionId = logger.lifecycleCallbacks.sessionId;
        UsageStore.getInstance().getEditor().putLong("app_usage_snapshot_duration", duration)
                .putString("app_usage_snapshot", Base64.encodeToString(MessageNano.toByteArray(reportEvent), 0))
                .commit();
    }

    private void cancelHeartbeat() {
        if (heartbeatTimer != null && !heartbeatTimer.isDisposed()) {
            heartbeatTimer.dispose();
        }
    }

    /**
     * Same timer setup as in onForeground: any existing heartbeat is disposed, then ticks start
     * after 5000 ms.
     */
    private void startHeartbeat() {
        KanasConfig config = KanasLogger.Holder.INSTANCE.config;
        if (config.heartbeatEnabled() && SystemUtils.isInMainProcess(Azeroth.Holder.getInstance().mContext)) {
            cancelHeartbeat();
            heartbeatTimer = Observable.interval(INITIAL_DELAY_MS, config.heartbeatInterval(), TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .subscribe(HeartbeatConsumer.$instance, Functions.emptyConsumer());
        }
    }

    /**
     * Posts a FlushTask to the logger's handler, so the flush runs on that handler's thread.
     */
    private static void flushEvents() {
        KanasLogger logger = KanasLogger.Holder.INSTANCE;
        logger.handler.post(new FlushTask(logger));
    }

    private boolean isForeground() {
        return foreground;
    }

    /**
     * Each event handled directly also triggers a debug overlay refresh; queued events wait for
     * flushPendingEvents.
     */
    public final void dispatchEvent(LogEvent event) {
        if (!isReady) {
            pendingEvents.add(event);
        } else {
            currentPage.handleEvent(event);
            refreshDebugOverlay();
        }
    }

    /**
     * isReady is set before draining, and the overlay is refreshed once after the whole queue is
     * handled.
     */
    private void flushPendingEvents() {
        isReady = true;
        while (pendingEvents.size() > 0) {
            currentPage.handleEvent(pendingEvents.remove());
        }
        refreshDebugOverlay();
    }

    private void setSessionRenewEnabled(boolean enabled) {
        sessionRenewEnabled = enabled;
    }

    /**
     * Same posted overlay insertion as in onActivityCreated.
     */
    private void showDebugOverlay(Activity activity) {
        if (!Boolean.FALSE.equals(KanasLogger.Holder.INSTANCE.config.showDebugView())) {
            getMainHandler().post(() -> {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                View decor = activity.getWindow().getDecorView();
                if (decor != null) {
                    View container = new DebugPageInfoView(activity);
                    ((ViewGroup) decor).addView(container);
                    container.setId(R.id.kanas_debug_layout_page_info);
                    container.bringToFront();
                }
            });
        }
    }

    /**
     * Adds the overlay synchronously, so it must be called on the main thread like any other view
     * change.
     */
    private static void attachDebugOverlay(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        if (decor != null) {
            View container = new DebugPageInfoView(activity);
            ((ViewGroup) decor).addView(container);
            container.setId(R.id.kanas_debug_layout_page_info);
            container.bringToFront();
        }
    }

    /**
     * The refresh is posted to the main handler because it touches views.
     */
    private void refreshDebugOverlay() {
        if (!Boolean.FALSE.equals(KanasLogger.Holder.INSTANCE.config.showDebugView())) {
            getMainHandler().post(new DebugViewRefresher(this));
        }
    }

    /**
     * Finds the overlay by its id in the remembered activity's decor view and refreshes it. It
     * returns quietly if the activity is gone or finishing.
     */
    private void updateDebugOverlay() {
        Activity activity = activityRef == null ? null : activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        if (decor != null) {
            DebugPageInfoView container = decor.findViewById(R.id.kanas_debug_layout_page_info);
            if (container != null) {
                container.refresh();
            }
        }
    }

    /**
     * Created on first use and bound to the main looper, so posted tasks run on the UI thread.
     */
    private Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * The reference is replaced only when the old one was cleared or points to a different
     * activity.
     */
    private void rememberActivity(Activity activity) {
        Activity remembered = activityRef == null ? null : activityRef.get();
        if (remembered == null || remembered != activity) {
            activityRef = new WeakReference<>(activity);
        }
    }

    /**
     * Same steps as persistUsageSnapshot, including advancing lastActiveTime.
     */
    private void persistUsageSnapshotAlt() {
        long now = SystemClock.elapsedRealtime();
        long duration = now - lastActiveTime + UsageStore.getInstance().getPendingDuration();
        lastActiveTime = now;

        KanasLogger logger = KanasLogger.Holder.INSTANCE;
        Page page = currentPage.pageInfo;
        ClientLog.ReportEvent reportEvent = logger.eventBuilder.build(null);
        reportEvent.statEvent = new ClientStat.StatEvent();
        reportEvent.statEvent.appUsageEvent = KanasLogger.buildAppUsageEvent(duration, page);
        reportEvent.sessionId = logger.lifecycleCallbacks.sessionId;
        UsageStore.getInstance().getEditor().putLong("app_usage_snapshot_duration", duration)
                .putString("app_usage_snapshot", Base64.encodeToString(MessageNano.toByteArray(reportEvent), 0))
                .commit();
    }

    /**
     * Same lookup and refresh as updateDebugOverlay.
     */
    private void updateDebugOverlayCached() {
        Activity activity = activityRef == null ? null : activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        if (decor != null) {
            DebugPageInfoView container = decor.findViewById(R.id.kanas_debug_layout_page_info);
            if (container != null) {
                container.refresh();
            }
        }
    }

    /**
     * Static twin of flushEvents, posting a FlushTask to the logger's handler.
     */
    static final void flushEventsStatic() {
        KanasLogger logger = KanasLogger.Holder.INSTANCE;
        logger.handler.post(new FlushTask(logger));
    }
}
