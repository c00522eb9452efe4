/*
 * Assembles client log event messages from builder state. A TaskEventBuilder starts from
 * create(status, action), which fixes those two values, and is filled through setters that return
 * the builder for chaining. buildTaskEvent then copies its fields onto a new
 * ClientEvent.TaskEvent. Only the content wrapper is transformed, into a JSON string; every other
 * package is assigned by reference, so the event and the builder share those objects.
 * ResultPackageBuilder and SearchEventBuilder follow the same fluent pattern for
 * ClientEvent.ResultPackage and, through buildSearchEvent, ClientEvent.SearchEvent, and all
 * builder state is plain mutable fields with no synchronisation.
 */
package com.velbeno.gifshow.log.event;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.kuaishou.client.log.content.packages.nano.ClientContent;
import com.kuaishou.client.log.content.packages.nano.ClientContentWrapper;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kuaishou.client.log.task.detail.packages.nano.ClientTaskDetail;
import com.velbeno.gifshow.log.util.EventLogFormatter;
import com.velbeno.utility.StringUtils3;
import com.velbeno.utility.StringUtils4;

/**
 * 日志工厂类
 */
public final class LogEventFactory {
    /**
     * Holds only static members and nested builders, and the private constructor stops instances
     * from being made.
     */
    private LogEventFactory() {}

    /**
     * 构造任务类事件
     */
    public static ClientEvent.TaskEvent buildTaskEvent(TaskEventBuilder builder) {
        // Reads every value through the builder's getters. Unset packages therefore arrive as null
        // and trigger as 0, and ratio arrives as 1.0f unless setRatio changed it.
        ClientEvent.TaskEvent taskEvent = new ClientEvent.TaskEvent();
        taskEvent.action = builder.getAction();
        taskEvent.status = builder.getStatus();
        taskEvent.resultPackage = builder.getResultPackage();
        taskEvent.contentPackage = builder.getContentPackage();
        taskEvent.sessionId = builder.getSessionId();
        taskEvent.trigger = builder.getTrigger();
        taskEvent.taskDetailPackage = builder.getTaskDetailPackage();
        taskEvent.ratio = builder.getRatio();
        ClientContentWrapper.ContentWrapper contentWrapper = builder.getContentWrapper();
        // Stays an empty string when no wrapper was set, so in that case the event field gets an
        // empty string rather than null.
        String wrapperJson = "";
        if (contentWrapper != null) {
            new JsonParser();
            // The wrapper is serialised with a new Gson instance and reparsed by
            // JsonParser.parseString into a tree, and UN() is called on that tree. The result goes
            // through EventLogFormatter.toSnakeCaseKeys, and the string form of what that returns
            // is stored. Nothing here catches exceptions, so a failure in serialisation or parsing
            // propagates out of buildTaskEvent.
            wrapperJson = EventLogFormatter.toSnakeCaseKeys(
                    JsonParser.parseString(new Gson().toJson(contentWrapper)).UN()).toString();
        }
        taskEvent.contentWrapper = wrapperJson;
        taskEvent.elementPackage = builder.getElementPackage();
        taskEvent.urlPackage = builder.getUrlPackage();
        taskEvent.referElementPackage = builder.getReferElementPackage();
        taskEvent.referUrlPackage = builder.getReferUrlPackage();
        return taskEvent;
    }

    /**
     * Carries the values buildTaskEvent reads. status and action are final and fixed at creation,
     * and everything else starts as null, 0 or false. Only setTaskDetailPackage and setRatio are
     * public setters, while resultPackage and trigger are public fields that callers can assign
     * directly.
     */
    public static final class TaskEventBuilder {
        public ClientEvent.ResultPackage resultPackage;
        ClientContent.ContentPackage contentPackage;
        ClientContentWrapper.ContentWrapper contentWrapper;
        ClientEvent.UrlPackage urlPackage;
        ClientTaskDetail.TaskDetailPackage taskDetailPackage;

        ClientEvent.ElementPackage elementPackage;
        ClientEvent.UrlPackage referUrlPackage;
        ClientEvent.ElementPackage referElementPackage;

        public int trigger;
        String sessionId;

        /**
         * Defaults to 1.0f and is copied unchanged to the event's ratio when setRatio is never
         * called.
         */
        float mRatio = 1.0f;
        final int mStatus;
        final int action;
        /**
         * buildTaskEvent never reads this flag; only isEnabled exposes it.
         */
        private boolean enabled;

        /**
         * Private, so instances come only from create.
         */
        private TaskEventBuilder(int status, int action) {
            mStatus = status;
            this.action = action;
        }

        /**
         * For example, create(2, 5) yields a builder with status 2, action 5, ratio 1.0f and no
         * packages. buildTaskEvent on it gives an event with those values and an empty
         * contentWrapper.
         */
        public static TaskEventBuilder create(int status, int action) {
            return new TaskEventBuilder(status, action);
        }

        private TaskEventBuilder setResultPackage(ClientEvent.ResultPackage resultPackage) {
            this.resultPackage = resultPackage;
            return this;
        }

        private TaskEventBuilder setContentPackage(ClientContent.ContentPackage contentPackage) {
            this.contentPackage = contentPackage;
            return this;
        }

        private TaskEventBuilder setContentWrapper(ClientContentWrapper.ContentWrapper contentWrapper) {
            this.contentWrapper = contentWrapper;
            return this;
        }

        private TaskEventBuilder setUrlPackage(ClientEvent.UrlPackage urlPackage) {
            this.urlPackage = urlPackage;
            return this;
        }

        /**
         * Returns the same builder so calls chain. The package is stored by reference and is
         * shared with the event built later.
         */
        public final TaskEventBuilder setTaskDetailPackage(ClientTaskDetail.TaskDetailPackage taskDetailPackage) {
            this.taskDetailPackage = taskDetailPackage;
            return this;
        }

        private TaskEventBuilder setSessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        private TaskEventBuilder setTrigger(int trigger) {
            this.trigger = trigger;
            return this;
        }

        private TaskEventBuilder setElementPackage(ClientEvent.ElementPackage elementPackage) {
            this.elementPackage = elementPackage;
            return this;
        }

        private TaskEventBuilder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        private TaskEventBuilder setReferUrlPackage(ClientEvent.UrlPackage referUrlPackage) {
            this.referUrlPackage = referUrlPackage;
            return this;
        }

        private TaskEventBuilder setReferElementPackage(ClientEvent.ElementPackage referElementPackage) {
            this.referElementPackage = referElementPackage;
            return this;
        }

        /**
         * No range check is made, so zero, negative or NaN values pass straight into the event's
         * ratio.
         */
        public final TaskEventBuilder setRatio(float ratio) {
            this.mRatio = ratio;
            return this;
        }


        private int getStatus() {
            return mStatus;
        }

        private int getAction() {
            return action;
        }

        private ClientEvent.ResultPackage getResultPackage() {
            return resultPackage;
        }

        private ClientContent.ContentPackage getContentPackage() {
            return contentPackage;
        }

        private ClientContentWrapper.ContentWrapper getContentWrapper() {
            return contentWrapper;
        }

        private ClientEvent.UrlPackage getUrlPackage() {
            return urlPackage;
        }

        private ClientTaskDetail.TaskDetailPackage getTaskDetailPackage() {
            return taskDetailPackage;
        }

        private ClientEvent.ElementPackage getElementPackage() {
            return elementPackage;
        }

        private ClientEvent.UrlPackage getReferUrlPackage() {
            return referUrlPackage;
        }

        private ClientEvent.ElementPackage getReferElementPackage() {
            return referElementPackage;
        }

        private String getSessionId() {
            return sessionId;
        }

        private int getTrigger() {
            return trigger;
        }

        /**
         * False unless setEnabled(true) was called on this builder.
         */
        public final boolean isEnabled() {
            return enabled;
        }

        private float getRatio() {
            return mRatio;
        }
    }

    /**
     * Collects domain, code, message and time cost for a ClientEvent.ResultPackage. Until set, the
     * ints and the long stay 0 and the message stays null.
     */
    public static final class ResultPackageBuilder {
        private int domain;
        private int mCode;
        private String mMessage;
        private long timeCost;

        private ResultPackageBuilder() {
        }

        private static ResultPackageBuilder create() {
            return new ResultPackageBuilder();
        }

        private ResultPackageBuilder setDomain(int domain) {
            this.domain = domain;
            return this;
        }

        private ResultPackageBuilder setCode(int code) {
            this.mCode = code;
            return this;
        }

        private ResultPackageBuilder setMessage(String message) {
            this.mMessage = message;
            return this;
        }

        private ResultPackageBuilder setTimeCost(long timeCost) {
            this.timeCost = timeCost;
            return this;
        }

        /**
         * Creates a fresh ResultPackage on every call, so building twice yields two distinct
         * objects with equal values. Later setter calls don't affect packages already built.
         */
        private ClientEvent.ResultPackage build() {
            ClientEvent.ResultPackage resultPackage = new ClientEvent.ResultPackage();
            resultPackage.domain = domain;
            resultPackage.code = mCode;
            resultPackage.message = mMessage;
            resultPackage.timeCost = timeCost;
            return resultPackage;
        }

        private int getDomain() {
            return domain;
        }

        private int getCode() {
            return mCode;
        }

        private String getMessage() {
            return mMessage;
        }

        private long getTimeCost() {
            return timeCost;
        }
    }

    /**
     * Holds search event values in public fields, so callers can read or assign them directly as
     * well as through the private setters. buildSearchEvent does not read enabled.
     */
    public static final class SearchEventBuilder {
        public ClientEvent.UrlPackage urlPackage;
        public ClientContent.SearchResultPackage[] searchResultPackages;
        public String keyword;
        public int mType;
        public int mSource;
        public boolean enabled;

        private SearchEventBuilder() {
        }

        private static SearchEventBuilder create() {
            return new SearchEventBuilder();
        }

        private SearchEventBuilder setUrlPackage(ClientEvent.UrlPackage urlPackage) {
            this.urlPackage = urlPackage;
            return this;
        }

        private SearchEventBuilder setSearchResultPackages(ClientContent.SearchResultPackage[] searchResultPackages) {
            this.searchResultPackages = searchResultPackages;
            return this;
        }

        private SearchEventBuilder setKeyword(String keyword) {
            this.keyword = keyword;
            return this;
        }

        private SearchEventBuilder setType(int type) {
            this.mType = type;
            return this;
        }

        private SearchEventBuilder setSource(int source) {
            this.mSource = source;
            return this;
        }

        private SearchEventBuilder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        private ClientEvent.UrlPackage getUrlPackage() {
            return urlPackage;
        }

        private ClientContent.SearchResultPackage[] getSearchResultPackages() {
            return searchResultPackages;
        }

        private String getKeyword() {
            return keyword;
        }

        private int getType() {
            return mType;
        }

        private int getSource() {
            return mSource;
        }

        private boolean isEnabled() {
            return enabled;
        }
    }

    /**
     * Copies the builder's values into a new SearchEvent, passing the keyword through
     * StringUtils3.nullToEmpty first. The search result array and the URL package are assigned by
     * reference, so the event shares them with the builder.
     */
    private static ClientEvent.SearchEvent buildSearchEvent(SearchEventBuilder builder) {
        ClientEvent.SearchEvent searchEvent = new ClientEvent.SearchEvent();
        searchEvent.keyword = StringUtils3.nullToEmpty(builder.getKeyword());
        searchEvent.type = builder.getType();
        searchEvent.source = builder.getSource();
        searchEvent.searchResultPackage = builder.getSearchResultPackages();
        searchEvent.urlPackage = builder.getUrlPackage();
        return searchEvent;
    }
}
