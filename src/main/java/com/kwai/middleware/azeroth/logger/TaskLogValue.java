/*
 * Immutable TaskLog with hand-written value semantics in the style AutoValue generates.
 * TaskLogValueBuilder gathers properties through the TaskLog.TaskLogBuilder setters. build()
 * creates the instance once commonParams and action are both set, and the other seven properties
 * may stay null. equals and hashCode cover all nine properties with null-aware comparison, and
 * toBuilder() copies them back into a fresh builder.
 */
package com.kwai.middleware.azeroth.logger;

import android.support.annotation.Nullable;

public final class TaskLogValue extends TaskLog {

    /**
     * Required, like action; build() rejects null before the constructor runs, which is why equals
     * and hashCode use both without null checks.
     */
    private final CommonParams commonParams;
    /**
     * Only null is rejected for the action, so an empty string passes build().
     */
    private final String action;
    private final String params;
    private final String type;
    private final String status;
    private final String operationType;
    private final String operationDirection;
    private final String sessionId;
    private final String details;

    /**
     * Called only by TaskLogValueBuilder.build(), which has already checked the two required
     * properties.
     */
    private TaskLogValue(CommonParams commonParams,
                         String action,
                         @Nullable String params,
                         @Nullable String type,
                         @Nullable String status,
                         @Nullable String operationType,
                         @Nullable String operationDirection,
                         @Nullable String sessionId,
                         @Nullable String details) {
        this.commonParams = commonParams;
        this.action = action;
        this.params = params;
        this.type = type;
        this.status = status;
        this.operationType = operationType;
        this.operationDirection = operationDirection;
        this.sessionId = sessionId;
        this.details = details;
    }

    /**
     * @see TaskLog#getCommonParams
     */
    @Override
    public final CommonParams getCommonParams() {
        return commonParams;
    }

    /**
     * @see TaskLog#getAction()
     */
    @Override
    public final String getAction() {
        return action;
    }

    /**
     * @see TaskLog#getParams()
     */
    @Nullable
    @Override
    public final String getParams() {
        return params;
    }

    /**
     * @see TaskLog#type()
     */
    @Nullable
    @Override
    public final String type() {
        return type;
    }

    /**
     * @see TaskLog#getStatus()
     */
    @Nullable
    @Override
    public final String getStatus() {
        return status;
    }

    /**
     * @see TaskLog#getOperationType()
     */
    @Nullable
    @Override
    public final String getOperationType() {
        return operationType;
    }

    /**
     * @see TaskLog#getOperationDirection()
     */
    @Nullable
    @Override
    public final String getOperationDirection() {
        return operationDirection;
    }

    /**
     * @see TaskLog#getSessionId()
     */
    @Nullable
    @Override
    public final String getSessionId() {
        return sessionId;
    }

    /**
     * @see TaskLog#getDetails()
     */
    @Nullable
    @Override
    public final String getDetails() {
        return details;
    }

    @Override
    public final String toString() {
        // Prints every property; null optional ones appear as "null" through string concatenation.
        return "TaskEvent{commonParams=" + commonParams + ", action=" + action + ", params=" + params
                + ", type=" + type + ", status=" + status + ", operationType=" + operationType
                + ", operationDirection=" + operationDirection + ", sessionId=" + sessionId
                + ", details=" + details + "}";
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Compares against any TaskLog through its accessors, not only against other TaskLogValue
        // instances.
        if (o instanceof TaskLog) {
            TaskLog that = (TaskLog) o;
            // Optional properties match only when both are null or both are equal, so a null
            // status and an empty status are unequal.
            return commonParams.equals(that.getCommonParams())
                    && action.equals(that.getAction())
                    && (params == null ? that.getParams() == null : params.equals(that.getParams()))
                    && (type == null ? that.type() == null : type.equals(that.type()))
                    && (status == null ? that.getStatus() == null : status.equals(that.getStatus()))
                    && (operationType == null ? that.getOperationType() == null
                        : operationType.equals(that.getOperationType()))
                    && (operationDirection == null ? that.getOperationDirection() == null
                        : operationDirection.equals(that.getOperationDirection()))
                    && (sessionId == null ? that.getSessionId() == null : sessionId.equals(that.getSessionId()))
                    && (details == null ? that.getDetails() == null : details.equals(that.getDetails()));
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Uses the same order as equals: start at 1, then for each property multiply by 1000003
        // and XOR in its hash, using 0 for null, with int overflow wrapping. Swapping two steps
        // changes the hash, so any property added to equals needs a matching step here.
        int h = 1;
        h *= 1000003;
        h ^= commonParams.hashCode();
        h *= 1000003;
        h ^= action.hashCode();
        h *= 1000003;
        h ^= (params == null) ? 0 : params.hashCode();
        h *= 1000003;
        h ^= (type == null) ? 0 : type.hashCode();
        h *= 1000003;
        h ^= (status == null) ? 0 : status.hashCode();
        h *= 1000003;
        h ^= (operationType == null) ? 0 : operationType.hashCode();
        h *= 1000003;
        h ^= (operationDirection == null) ? 0 : operationDirection.hashCode();
        h *= 1000003;
        h ^= (sessionId == null) ? 0 : sessionId.hashCode();
        h *= 1000003;
        h ^= (details == null) ? 0 : details.hashCode();
        return h;
    }

    @Override
    public final TaskLog.TaskLogBuilder toBuilder() {
        // Returns a builder preloaded with this value's properties, so one field can be changed
        // and a new TaskLog built.
        return new TaskLogValueBuilder(this);
    }

    public static final class TaskLogValueBuilder extends TaskLog.TaskLogBuilder {

        private CommonParams commonParams;
        private String action;
        private String params;
        private String type;
        private String status;
        private String operationType;
        private String operationDirection;
        private String sessionId;
        private String details;

        /**
         * Starts empty; build() throws until commonParams and action are set.
         */
        public TaskLogValueBuilder() {
        }

        /**
         * Copies all nine properties through the TaskLog accessors, so any TaskLog can seed a
         * builder.
         */
        private TaskLogValueBuilder(TaskLog source) {
            this.commonParams = source.getCommonParams();
            this.action = source.getAction();
            this.params = source.getParams();
            this.type = source.type();
            this.status = source.getStatus();
            this.operationType = source.getOperationType();
            this.operationDirection = source.getOperationDirection();
            this.sessionId = source.getSessionId();
            this.details = source.getDetails();
        }

        @Override
        public final TaskLog.TaskLogBuilder setCommonParams(CommonParams v) {
            // The two required setters throw NullPointerException on null at the call, so the bad
            // value is caught where it is passed.
            if (v == null) {
                throw new NullPointerException("Null commonParams");
            }
            this.commonParams = v;
            return this;
        }

        @Override
        public final TaskLog.TaskLogBuilder setAction(String v) {
            if (v == null) {
                throw new NullPointerException("Null action");
            }
            this.action = v;
            return this;
        }

        @Override
        public final TaskLog.TaskLogBuilder setParams(@Nullable String v) {
            // Null clears a value copied in by toBuilder.
            this.params = v;
            return this;
        }

        @Override
        public final TaskLog.TaskLogBuilder setType(String v) {
            this.type = v;
            return this;
        }

        @Override
        public final TaskLog.TaskLogBuilder setStatus(String v) {
            this.status = v;
            return this;
        }

        @Override
        public final TaskLog.TaskLogBuilder setOperationType(String v) {
            this.operationType = v;
            return this;
        }

        @Override
        public final TaskLog.TaskLogBuilder setOperationDirection(String v) {
            this.operationDirection = v;
            return this;
        }

        @Override
        public final TaskLog.TaskLogBuilder setSessionId(@Nullable String v) {
            this.sessionId = v;
            return this;
        }

        @Override
        public final TaskLog.TaskLogBuilder setDetails(@Nullable String v) {
            this.details = v;
            return this;
        }

        @Override
        public final TaskLog build() {
            // Collects every missing required name before throwing. With neither set, the message
            // is "Missing required properties: commonParams action".
            String missing = "";
            if (commonParams == null) {
                missing += " commonParams";
            }
            if (action == null) {
                missing += " action";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            // Builder fields stay as they are, so the same builder may be adjusted and built
            // again, each time giving a new instance.
            return new TaskLogValue(commonParams, action, params, type, status, operationType,
                    operationDirection, sessionId, details);
        }
    }

}
