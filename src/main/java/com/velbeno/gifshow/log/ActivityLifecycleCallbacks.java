/*
 * Tracks activities by Android task, keeps one ActivityPageNode per activity, and routes page
 * events, page metadata and event packages to the page of the activity in front. onActivityCreated
 * files an activity under its task id and gives its page the previous current page as parent. The
 * started and resumed callbacks move currentTaskStack and currentPageNode to that activity, and
 * resume also replays events queued while nothing was resumed. Pause closes the current node, and
 * finishing or destroying collects page nodes whose stored packages are then sent through
 * eventSender. The resumed flag, pendingEvents and both current pointers are shared across the
 * callbacks, so the result depends on the lifecycle call order.
 */
package com.velbeno.gifshow.log;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.DefaultLifecycleObserver;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.SparseArray;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.velbeno.gifshow.log.event.PageEvent;
import com.velbeno.gifshow.log.listener.EventListener;
import com.velbeno.gifshow.log.listener.FinishListener;
import com.velbeno.gifshow.log.listener.PageLogListener;
import com.velbeno.gifshow.log.listener.PauseListener;
import com.velbeno.gifshow.log.listener.ResumeListener;
import com.velbeno.gifshow.log.listener.StartListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

class ActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks, DefaultLifecycleObserver {
    /**
     * Five minutes in milliseconds; aN compares the time since the last aQ call against it.
     */
    private static final long SESSION_TIMEOUT_MS = 300000L;

    /**
     * True from the resume of a tracked activity until a pause of a page in the current task;
     * while it is false, handleEvent queues events for replay.
     */
    boolean resumed = false;
    /**
     * Optional wraps each event because LinkedBlockingQueue rejects null elements;
     * onActivityResumed unwraps with orNull, and onEvent ignores the resulting nulls.
     */
    Queue<Optional<PageEvent>> pendingEvents = new LinkedBlockingQueue();
    /**
     * Set together with currentPageNode by every create, start and resume of a tracked activity.
     */
    TaskStack currentTaskStack;
    /**
     * Can be null when the task's map holds no page for the activity's hash, and every
     * page-metadata helper below checks for that.
     */
    ActivityPageNode currentPageNode;

    /**
     * Set at construction so that aN measures from creation when aQ has not run yet.
     */
    private long lastActiveTime = SystemClock.elapsedRealtime();
    /**
     * Makes launchListener.onResume fire only for the first onActivityCreated of this object's
     * life.
     */
    private boolean firstLaunchReported = false;
    private EventListener eventSender;
    private FinishListener sessionFinisher;
    private PauseListener timeoutListener;
    private ResumeListener launchListener;
    private StartListener resumeListener;
    private PageLogListener eventReporter;
    /**
     * Insertion order matters: onActivityResumed moves the resumed task to the end, and
     * getCurrentTaskStack falls back to the last entry.
     */
    LinkedHashMap<Integer, TaskStack> taskStacks = new LinkedHashMap<>();
    /**
     * Filled on a finishing pause or on destroy; drained and cleared at the end of each
     * onActivityDestroyed.
     */
    private List<ActivityPageNode> finishedPageNodes = new ArrayList();
    // activity hash code -> task id
    private SparseArray<Integer> activityTaskIds = new SparseArray();

    ActivityLifecycleCallbacks(PageLogListener eventReporter, FinishListener sessionFinisher, EventListener eventSender, ResumeListener launchListener, PauseListener timeoutListener, StartListener resumeListener) {
        this.eventReporter = eventReporter;
        this.sessionFinisher = sessionFinisher;
        this.eventSender = eventSender;
        this.launchListener = launchListener;
        this.timeoutListener = timeoutListener;
        this.resumeListener = resumeListener;
    }

    @Override
    public final void aM() {
    }

    @Override
    public final void aO() {
    }

    @Override
    public final void aN() {
        // Example: aQ at 10000 ms and aN at 320001 ms gives 310001 > 300000, so the listener
        // fires; a gap of exactly 300000 does not.
        if (SystemClock.elapsedRealtime() - this.lastActiveTime > SESSION_TIMEOUT_MS) {
            this.timeoutListener.onPause();
        }

    }

    @Override
    public final void aP() {
    }

    @Override
    public final void aQ() {
        // Resets the reference point for the timeout check in aN.
        this.lastActiveTime = SystemClock.elapsedRealtime();
        this.resumeListener.onStart();
    }

    @Override
    public final void aR() {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        if (!this.firstLaunchReported) {
            this.firstLaunchReported = true;
            this.launchListener.onResume();
        }

        int taskId = activity.getTaskId();
        // An activity with task id -1 gets no hash mapping and no page, so its later callbacks
        // find no task id and do nothing.
        if (taskId != -1) {
            this.activityTaskIds.put(activity.hashCode(), taskId);
            if (!this.taskStacks.containsKey(taskId)) {
                this.taskStacks.put(taskId, new TaskStack(taskId));
            }

            TaskStack taskStack = this.taskStacks.get(taskId);
            int hashCode = activity.hashCode();
            // A repeated create for the same hash keeps the existing node instead of replacing it.
            if (!taskStack.containsPage(hashCode)) {
                // The parent is the active sub-node of the current page, and only while that page
                // is still in currentTaskStack; the first activity, or one following a removed
                // page, gets no parent.
                LogPage parentNode = this.currentPageNode != null && this.currentTaskStack.containsPage(this.currentPageNode.getActivityHash()) ? this.currentPageNode.getCurrentNode() : null;
                ActivityPageNode pageNode = new ActivityPageNode(activity, parentNode, this.eventReporter);
                taskStack.pagesByActivity.put(pageNode.getActivityHash(), pageNode);
            }

            this.currentTaskStack = taskStack;
            this.currentPageNode = this.currentTaskStack.getPage(hashCode);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // An untracked activity (task -1 or already removed) leaves the current pointers as they
        // were.
        Integer taskId = this.activityTaskIds.get(activity.hashCode());
        if (taskId != null) {
            this.currentTaskStack = this.taskStacks.get(taskId);
            this.currentPageNode = this.currentTaskStack.getPage(activity.hashCode());
        }

    }

    @Override
    public void onActivityResumed(Activity activity) {
        Integer taskId = this.activityTaskIds.get(activity.hashCode());
        if (taskId != null) {
            this.currentTaskStack = this.taskStacks.get(taskId);
            this.currentPageNode = this.currentTaskStack.getPage(activity.hashCode());
            // re-insert so the resumed task becomes the last entry
            this.taskStacks.remove(taskId);
            this.taskStacks.put(taskId, this.currentTaskStack);
            if (this.currentPageNode != null) {
                this.resumed = true;

                // Replayed events reach the page while its own resumed flag is still false after a
                // pause or for a new node, so the nodes they create are not logged; the two lines
                // below then log only the final current node.
                while (this.pendingEvents.size() > 0) {
                    this.currentPageNode.onEvent(this.pendingEvents.remove().orNull());
                }

                ActivityPageNode pageNode = this.currentPageNode;
                pageNode.resumed = true;
                pageNode.updateCurrentNodeState();
            }

        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // sessionFinisher fires for any finishing activity, tracked or not, before the tracking
        // checks.
        if (activity.isFinishing()) {
            this.sessionFinisher.finish();
        }

        int hashCode = activity.hashCode();
        // A pause of an activity outside the current task stack changes nothing here, including
        // the resumed flag.
        if (this.currentTaskStack != null && this.currentTaskStack.containsPage(hashCode)) {
            Integer taskId = this.activityTaskIds.get(hashCode);
            if (taskId != null) {
                TaskStack taskStack = this.taskStacks.get(taskId);
                ActivityPageNode pageNode = taskStack.getPage(hashCode);
                if (pageNode != null) {
                    // removeActivity drops the hash mapping, so the later onActivityDestroyed
                    // finds no task id and relies on finishedPageNodes already holding this node.
                    if (activity.isFinishing()) {
                        this.finishedPageNodes.add(pageNode);
                        this.removeActivity(activity);
                    }

                    // Must run while pageNode.resumed is still true, because closeCurrentNode logs
                    // only when resumed; swapping it with the next line would suppress the close
                    // log.
                    pageNode.closeCurrentNode();
                    pageNode.resumed = false;
                    pageNode.currentNode.pending = true;
                }

                this.resumed = false;
            }
        }

    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Integer taskId = this.activityTaskIds.get(activity.hashCode());
        int hashCode = activity.hashCode();
        // The page is collected only if it was not already removed by a finishing pause.
        if (taskId != null && this.taskStacks.get(taskId).containsPage(hashCode)) {
            this.finishedPageNodes.add(this.taskStacks.get(taskId).getPage(hashCode));
        }

        this.removeActivity(activity);

        // reportPageEvents empties each node's package map, so the packages of a node are sent
        // once.
        for (ActivityPageNode pageNode : this.finishedPageNodes) {
            this.reportPageEvents(pageNode);
        }

        this.finishedPageNodes.clear();
    }

    /**
     * Sends each stored package to eventSender in HashMap order, which is unspecified, then clears
     * the map; a null node is skipped.
     */
    private void reportPageEvents(ActivityPageNode pageNode) {
        if (pageNode != null) {
            for (ClientEvent.EventPackage eventPackage : pageNode.eventPackages.values()) {
                this.eventSender.onEvent(eventPackage);
            }

            pageNode.eventPackages.clear();
        }
    }

    /**
     * Removes the page from its task and drops the hash mapping; the TaskStack itself stays in
     * taskStacks even when it becomes empty.
     */
    private void removeActivity(Activity activity) {
        Integer taskId = this.activityTaskIds.get(activity.hashCode());
        if (taskId != null) {
            TaskStack taskStack = this.taskStacks.get(taskId);
            if (taskStack.containsPage(activity.hashCode())) {
                taskStack.pagesByActivity.remove(Integer.valueOf(activity.hashCode()));
            }

            this.activityTaskIds.remove(activity.hashCode());
        }

    }

    /**
     * Gives the active sub-node, which is the ActivityPageNode itself until a page event creates a
     * child.
     */
    public final LogPage getCurrentPageNode() {
        return this.currentPageNode != null ? this.currentPageNode.getCurrentNode() : null;
    }

    /**
     * Packages are keyed by name, so a second put with the same name replaces the first; with no
     * current page the package is dropped.
     */
    private void putEventPackage(String name, ClientEvent.EventPackage eventPackage) {
        if (this.currentPageNode != null) {
            this.currentPageNode.eventPackages.put(name, eventPackage);
        }

    }

    /**
     * When not resumed, the event is queued for replay on the next resume and is also passed at
     * once to the current page if one exists.
     */
    private void handleEvent(PageEvent event) {
        if (!this.resumed) {
            this.pendingEvents.add(Optional.fromNullable(event));
        }

        if (this.currentPageNode != null) {
            this.currentPageNode.onEvent(event);
        }

    }

    /**
     * First value wins: a node whose pageType is no longer -1 keeps it, and a node not yet created
     * for the page is left unchanged.
     */
    private void setPageType(LogPage logPage, int type) {
        if (this.currentPageNode != null) {
            ActivityPageNode pageNode = this.currentPageNode;
            if (pageNode.pageNodes.containsKey(ActivityPageNode.keyOfNode(logPage)) && pageNode.pageNodes.get(ActivityPageNode.keyOfNode(logPage)).pageType == -1) {
                pageNode.pageNodes.get(ActivityPageNode.keyOfNode(logPage)).pageType = type;
            }
        }

    }

    /**
     * Gives -1 when there is no current page or no node under the event's key.
     */
    final int getPageType(PageEvent pageEvent) {
        int type = -1;
        if (this.currentPageNode != null) {
            ActivityPageNode pageNode = this.currentPageNode;
            if (pageNode.pageNodes.containsKey(ActivityPageNode.keyOf(pageEvent))) {
                type = pageNode.pageNodes.get(ActivityPageNode.keyOf(pageEvent)).pageType;
            }
        }
        return type;
    }

    /**
     * Overwrites both labels on every call, unlike the set-once rule of setPageType.
     */
    private void setPageLabels(LogPage logPage, String pageId, String pageSource) {
        if (this.currentPageNode != null) {
            ActivityPageNode pageNode = this.currentPageNode;
            String key = ActivityPageNode.keyOfNode(logPage);
            if (pageNode.pageNodes.containsKey(key)) {
                pageNode.pageNodes.get(key).pageTitle = pageId;
                pageNode.pageNodes.get(key).pageSubtitle = pageSource;
            }
        }

    }

    /**
     * Gives null when there is no current page or no node for the event; getPageSubtitle below
     * follows the same lookup.
     */
    private String getPageTitle(PageEvent pageEvent) {
        String title = null;
        if (this.currentPageNode != null) {
            ActivityPageNode pageNode = this.currentPageNode;
            if (pageNode.pageNodes.containsKey(ActivityPageNode.keyOf(pageEvent))) {
                title = pageNode.pageNodes.get(ActivityPageNode.keyOf(pageEvent)).pageTitle;
            }
        }
        return title;
    }

    private String getPageSubtitle(PageEvent pageEvent) {
        String subtitle = null;
        if (this.currentPageNode != null) {
            ActivityPageNode pageNode = this.currentPageNode;
            if (pageNode.pageNodes.containsKey(ActivityPageNode.keyOf(pageEvent))) {
                subtitle = pageNode.pageNodes.get(ActivityPageNode.keyOf(pageEvent)).pageSubtitle;
            }
        }
        return subtitle;
    }

    private TaskStack getCurrentTaskStack() {
        // Falls back to the last entry, that is the most recently resumed or added task;
        // Iterables.getLast throws NoSuchElementException if taskStacks is empty.
        return this.currentTaskStack == null ? Iterables.getLast(this.taskStacks.values()) : this.currentTaskStack;
    }

    private List<TaskStack> getAllTaskStacks() {
        // Gives a snapshot, so later changes to taskStacks do not show in the list;
        // ImmutableList.copyOf rejects null elements.
        return ImmutableList.copyOf(this.taskStacks.values());
    }
}
