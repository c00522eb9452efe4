/*
 * Tracks the pages shown inside one Activity and reports each show and leave through the
 * ShowEventCallback given at construction. The tracker is itself the first page record.
 * onPageEvent is the entry point: an event whose name is not yet in pageMap creates a new
 * PageRecord through enterPage, while a known name updates that record through updatePage. Both
 * paths send a leave for the current page before switching currentPage, then a show for the new
 * one. reportPage and reportLeave are skipped while isNested holds, that is after markStarted
 * cleared isFirstLaunch and the tracker's own record is current.
 */
package com.kwai.kanas.page;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.kwai.kanas.ShowEventCallback;
import com.kwai.kanas.event.ActionEvent;
import com.kwai.kanas.event.ActivityEvent2;

import java.util.HashMap;
import java.util.Map;

public final class ActivityPageTracker extends PageRecord {
    public final int activityHash;
    public boolean wasResumed;
    /**
     * Starts as this tracker and is replaced only by enterPage and updatePage; every show and
     * leave is reported for this record.
     */
    public PageRecord currentPage;
    /**
     * Null until markStarted runs; afterwards each new PageRecord takes this as its created time,
     * so its createPageCost counts from that moment.
     */
    public Long lastEnterTime;
    public boolean isFirstLaunch;

    /**
     * Keyed by page identity, the event name; the constructor registers the tracker itself, so a
     * size of 2 in reportPage means exactly one sub-page was added.
     */
    public Map<String, PageRecord> pageMap = new HashMap<>();
    private ShowEventCallback reporter;

    public ActivityPageTracker(Activity activity, PageRecord referPage, ShowEventCallback reporter) {
        // The page name is the Activity's canonical class name, and createdTime falls back to the
        // current time because no last enter time is passed.
        super(null, ActionEvent.builder().pageName(activity.getClass().getCanonicalName()).build(), referPage, null);
        activityHash = activity.hashCode();
        // Set here because this cannot be passed to the super constructor.
        owner = this;
        currentPage = this;
        isFirstLaunch = true;
        this.reporter = reporter;

        // 缓存自己
        pageMap.put(identity, this);
    }

    public final void onPageEvent(ActionEvent event) {
        // During first launch the tracker's own record is shown before any sub-page, so its show
        // precedes whatever this event triggers.
        if (isFirstLaunch && currentPage instanceof ActivityPageTracker && !currentPage.isEntered()) {
            this.reportPage(null, null, null);
        }
        // A null event reuses the current page's name, which takes the update path for an existing
        // entry.
        if (event == null) {
            updatePage(ActionEvent.builder()
                    .pageName(currentPage.name)
                    .build());
        } else {
            if (!pageMap.containsKey(event.getEventName())) {
                // 进入
                enterPage(event);
            } else {
                // Re-entry happens only after first launch, when the event names the tracker
                // itself and the tracker still sits under its key; enterPage then stores a new
                // PageRecord under that key, so later events with that name update it instead.
                if (isFirstLaunch || !(pageMap.get(identity) instanceof ActivityPageTracker) || !TextUtils.equals(identity, event.getEventName())) {
                    updatePage(event);
                } else
                {
                    // 需要进入
                    enterPage(event);
                }
            }
        }
    }

    private void enterPage(ActionEvent event) {
        PageRecord referPage;
        // A current page never shown yet gets its show first, so the leave sent below has a show
        // to pair with.
        if (currentPage.isEntered() == false) {
            reportPage(currentPage.getActionType(), null, null);
        }
        // During first launch or from a sub-page the new page refers to the current one; otherwise
        // it inherits this tracker's own referrer.
        if (isFirstLaunch || !(currentPage instanceof ActivityPageTracker)) {
            referPage = currentPage;
        } else {
            referPage = this.referPage;
        }

        PageRecord page = new PageRecord(this, event, referPage, lastEnterTime);
        pageMap.put(event.getEventName(), page);
        int actionType = page.getActionType();
        // The outgoing page's leave carries the new page's action type and is sent before
        // currentPage changes.
        reportLeave(actionType);
        currentPage = page;
        reportPage(actionType, event.getPosition(), event.getDuration());
    }

    private void updatePage(ActionEvent event) {
        PageRecord page = pageMap.get(event.getEventName());
        if (event.getRefPage() != null) {
            page.params = event.getRefPage();
        }
        if (event.getPageUrl() != null) {
            page.details = event.getPageUrl();
        }
        // Unlike params and details, actionType is always replaced.
        page.actionType = event.getIndex();
        if (currentPage != page) {
            // The old page's action type is used for its leave; the new page's own for its enter.
            int actionType = currentPage.getActionType();
            reportLeave(actionType);
            currentPage = page;
            reportPage(page.getActionType(), null, null);
        } else {
            // Repeating the current page sends a show only if it was never entered.
            if (!currentPage.isEntered()) {
                reportPage(currentPage.getActionType(), event.getPosition(), event.getDuration());
            }
        }
    }

    private boolean isNested() {
        // 首次启动的Activity不算自己的嵌套页
        return !isFirstLaunch && currentPage instanceof ActivityPageTracker;
    }

    private int getPageType2() {
        // 10 while the tracker's own record is current, 11 for any sub-page.
        return currentPage instanceof ActivityPageTracker ? 10 : 11;
    }

    private int getStateCode() {
        // 3 once the current page has an enter time, 1 before its first show; reportLeave sends 2.
        return currentPage.isEntered() ? 3 : 1;
    }

    public final PageRecord getCurrentPage() {
        return currentPage;
    }

    @Nullable
    private PageRecord findPage(ActivityEvent2 event) {
        return pageMap.get(event.getPageName());
    }

    public final void reportPage(Integer actionType, Integer position, Long duration) {
        if (!isNested()) {
            int stateCode = getStateCode();
            // A repeat show is sent only after a leave. Example: enterTime 100 and leaveTime -1
            // make the page active, so nothing is sent; after a leave sets leaveTime to 200, the
            // show goes out.
            if (stateCode != 3 || !currentPage.isActive()) {
                PageRecord page = currentPage;
                page.enterTime = System.currentTimeMillis();
                if (page.createPageCost < 0) {
                    page.createPageCost = page.enterTime - page.createdTime;
                } else {
                    page.leaveTime = -1;
                }
                // Pending appear marks a first show after markStarted; init also needs pageMap to
                // hold only the tracker and one page.
                boolean isPendingAppear = stateCode == 1 && !isFirstLaunch;
                boolean isInit = isPendingAppear && pageMap.size() == 2;
                reporter.onShowEvent(currentPage, getPageType2(), stateCode, actionType, position, duration, isInit, isPendingAppear);
            }
        }
    }

    public final void reportLeave(Integer actionType) {
        if (!isNested()) {
            if (currentPage.isEntered() && currentPage.isActive()) {
                if (!(currentPage.leaveTime > currentPage.enterTime)) {
                    // Recording the leave time makes isActive false, which lets the next
                    // reportPage send a repeat show.
                    currentPage.leaveTime = System.currentTimeMillis();
                    reporter.onShowEvent(currentPage, getPageType2(), 2, actionType, null, null, false, false);
                }
            }
        }
    }

    private void reportPendingLeave(Integer actionType) {
        if (currentPage instanceof ActivityPageTracker || wasResumed) {
            // A page never entered is reported with its page type in the action-type slot;
            // otherwise the given action type is used.
            reportPage(!currentPage.isEntered() ? currentPage.getPageType() : actionType, null, null);
        }
    }

    private void onResumeReport(Integer actionType) {
        // Set before the leave so that later reportPendingLeave calls pass their check.
        wasResumed = true;
        reportLeave(actionType);
    }

    private void markStarted() {
        isFirstLaunch = false;
        // Ends first launch: isNested can now hold, and new records take this time as their
        // created time.
        lastEnterTime = System.currentTimeMillis();
    }
}
