/*
 * Holds one page's identity, referrer, parameters and timing. The timestamps start at -1, meaning
 * unset. A positive enterTime marks the page as entered, and a negative leaveTime on an entered
 * page marks it as active. ActivityPageTracker, in the same package, writes these fields directly
 * while reporting shows and leaves.
 */
package com.kwai.kanas.page;

import com.kwai.kanas.event.ActionEvent;
import com.kwai.kanas.event.EventCommon;

import java.util.UUID;

public class PageRecord {
    public final String name;
    public final String identity;
    /**
     * A random id for each record, so two records with the same identity stay distinct.
     */
    public final UUID uuid;
    public final PageRecord referPage;
    public Element element;
    public long createPageCost = -1;
    long enterTime = -1, leaveTime = -1, createdTime = -1;

    ActivityPageTracker owner;
    int actionType;
    public String params, details;
    private int pageType;

    public EventCommon commonParams;

    public PageRecord(ActivityPageTracker tracer, ActionEvent event, PageRecord referPage, Long lastEnterTime) {
        name = event.name();
        identity = event.getEventName();
        this.referPage = referPage;
        uuid = UUID.randomUUID();
        // Uses the owner's last enter time when one is given, so createPageCost measures from that
        // moment.
        createdTime = lastEnterTime != null ? lastEnterTime.longValue() : System.currentTimeMillis();
        owner = tracer;
        params = event.getRefPage();
        details = event.getPageUrl();
        pageType = event.getAction();
        actionType = event.getIndex();
        // Copies the four common fields into a new EventCommon instead of keeping the event's
        // object.
        commonParams = EventCommon.builder()
                .sessionId(event.getCommon().getSessionId())
                .userAgent(event.getCommon().getUserAgent())
                .debug(event.getCommon().isDebug())
                .background(event.getCommon().isBackground())
                .build();
    }

    private void updateParams(ActionEvent event) {
        if (event.getRefPage() != null) {
            params = event.getRefPage();
        }
        if (event.getPageUrl() != null) {
            details = event.getPageUrl();
        }
        actionType = event.getIndex();
    }

    private void setEnterTime(long time) {
        enterTime = time;
        // The first call fixes createPageCost; later calls clear leaveTime so the page is active
        // again. Example: createdTime 1000 and time 1250 give 250, and a second entry at 5000
        // keeps 250 and resets leaveTime to -1.
        if (createPageCost < 0) {
            createPageCost = time - createdTime;
        } else {
            leaveTime = -1;
        }
    }

    private void setLeaveTime(long time) {
        leaveTime = time;
    }

    public final boolean isEntered() {
        return enterTime > 0;
    }

    public final boolean isActive() {
        // Entered and not yet left; reportPage and reportLeave both test this.
        return enterTime > 0 && leaveTime < 0;
    }

    private boolean hasLeft() {
        // True once a leave was recorded after the latest entry.
        return leaveTime > enterTime;
    }

    private long getCreatePageCost() {
        return createPageCost;
    }

    private String getParams() {
        return params;
    }

    public final long getStayLength() {
        // Meaningful only after a leave. While the page is active, leaveTime is -1, so the result
        // is negative: -1 - 1250 gives -1251.
        return leaveTime - enterTime;
    }

    private String getDetails() {
        return details;
    }

    private void setElement(Element event) {
        element = event;
    }

    public final Element getElement() {
        return element;
    }

    public final int getPageType() {
        return pageType;
    }

    public final int getActionType() {
        return actionType;
    }

    private EventCommon getCommonParams() {
        return commonParams;
    }


    @Override
    public String toString() {
        return "PageRecord{" +
                "uuid=" + uuid +
                ", name='" + name + '\'' +
                ", identity='" + identity + '\'' +
                ", referPage=" + referPage +
                ", mDetails='" + details + '\'' +
                ", mEnterTime=" + enterTime +
                ", mCreatedTime=" + createdTime +
                ", mCreatePageCost=" + createPageCost +
                ", mLeaveTime=" + leaveTime +
                ", stayLength : " + getStayLength() +
                ", mParams='" + params + '\'' +
                ", mElement=" + element +
                ", mPageType=" + pageType +
                ", mActionType=" + actionType +
                ", mCommonParams=" + commonParams +
                '}';
    }
}
