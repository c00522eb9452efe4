/*
 * Immutable value implementation of Task, plus its builder. Callers fill a TaskDataBuilder, whose
 * build() checks that action, type, status, operation type, operation direction and common params
 * are set before it calls the private constructor; params, session ID and details may stay null.
 * toBuilder() goes the other way, copying every field into a new builder so a task can be changed
 * and rebuilt. equals and hashCode cover all nine fields, with null-safe checks only on the three
 * nullable ones.
 */
package com.kwai.kanas.event;

import android.support.annotation.Nullable;

final class TaskData extends Task {
    private final String action;
    @Nullable
    private final String params;
    private final int type;
    private final int status;
    private final int operationType;
    private final int operationDirection;
    @Nullable
    private final String sessionId;
    @Nullable
    private final String details;
    private final EventCommon commonParams;

    /**
     * Private, so only the builder creates instances, and action and commonParams are therefore
     * never null here.
     */
    private TaskData(String action, @Nullable String params, int type, int status, int operationType, int operationDirection, @Nullable String sessionId, @Nullable String details, EventCommon commonParams) {
        this.action = action;
        this.params = params;
        this.type = type;
        this.status = status;
        this.operationType = operationType;
        this.operationDirection = operationDirection;
        this.sessionId = sessionId;
        this.details = details;
        this.commonParams = commonParams;
    }

    @Override
    public final String getAction() {
        return this.action;
    }

    @Nullable
    @Override
    public final String getParams() {
        return this.params;
    }

    @Override
    public final int type() {
        return this.type;
    }

    @Override
    public final int getStatus() {
        return this.status;
    }

    @Override
    public final int getOperationType() {
        return this.operationType;
    }

    @Override
    public final int getOperationDirection() {
        return this.operationDirection;
    }

    @Nullable
    @Override
    public final String getSessionId() {
        return this.sessionId;
    }

    @Nullable
    @Override
    public final String getDetails() {
        return this.details;
    }

    @Override
    public final EventCommon getCommonParams() {
        return this.commonParams;
    }

    @Override
    public final String toString() {
        return "Task{action=" + this.action + ", params=" + this.params + ", type=" + this.type + ", status=" + this.status + ", operationType=" + this.operationType + ", operationDirection=" + this.operationDirection + ", sessionId=" + this.sessionId + ", details=" + this.details + ", commonParams=" + this.commonParams + "}";
    }

    /**
     * Compares against any Task through its getters, not just TaskData; action and commonParams
     * are dereferenced directly because the builder never lets them be null.
     */
    @Override
    public final boolean equals(Object obj) {
        boolean equal = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Task)) {
            return false;
        }
        Task task = (Task) obj;
        // Each nullable field matches only when both sides are null or both hold equal strings.
        if (!this.action.equals(task.getAction()) || (this.params == null ? task.getParams() != null : !this.params.equals(task.getParams())) || this.type != task.type() || this.status != task.getStatus() || this.operationType != task.getOperationType() || this.operationDirection != task.getOperationDirection() || (this.sessionId == null ? task.getSessionId() != null : !this.sessionId.equals(task.getSessionId())) || (this.details == null ? task.getDetails() != null : !this.details.equals(task.getDetails())) || !this.commonParams.equals(task.getCommonParams())) {
            equal = false;
        }
        return equal;
    }

    /**
     * Folds the fields in the same order as equals, each step computing h = (h ^ next) * 1000003
     * starting from the action hash; a null nullable field contributes 0, int overflow simply
     * wraps, and commonParams is XORed in last without a final multiply.
     */
    @Override
    public final int hashCode() {
        int i;
        int detailsHash = 0;
        int hashCode = (this.action.hashCode() ^ 1000003) * 1000003;
        if (this.params == null) {
            i = 0;
        } else {
            i = this.params.hashCode();
        }
        hashCode = (((((((i ^ hashCode) * 1000003) ^ this.type) * 1000003) ^ this.status) * 1000003) ^ this.operationType) * 1000003;
        hashCode = (hashCode ^ this.operationDirection) * 1000003;
        if (this.sessionId == null) {
            i = 0;
        } else {
            i = this.sessionId.hashCode();
        }
        i = (i ^ hashCode) * 1000003;
        if (this.details != null) {
            detailsHash = this.details.hashCode();
        }
        return (detailsHash ^ i) * 1000003 ^ this.commonParams.hashCode();
    }

    /**
     * The returned builder is already complete, so build() on it succeeds at once and yields an
     * equal task.
     */
    @Override
    public final Builder toBuilder() {
        return new TaskDataBuilder(this);
    }

    /**
     * Keeps the int properties boxed so that null means never set, letting build() tell an unset
     * field apart from a legitimate 0.
     */
    static final class TaskDataBuilder extends Builder {
        private String action;
        private String params;
        private Integer type;
        private Integer status;
        private Integer operationType;
        private Integer operationDirection;
        private String sessionId;
        private String details;
        private EventCommon commonParams;

        /**
         * Starts empty; every required property must be set before build().
         */
        TaskDataBuilder() {
        }

        /**
         * Copies all fields from any Task; the ints autobox, so every required property counts as
         * set.
         */
        private TaskDataBuilder(Task source) {
            this.action = source.getAction();
            this.params = source.getParams();
            this.type = source.type();
            this.status = source.getStatus();
            this.operationType = source.getOperationType();
            this.operationDirection = source.getOperationDirection();
            this.sessionId = source.getSessionId();
            this.details = source.getDetails();
            this.commonParams = source.getCommonParams();
        }

        /**
         * Rejects null at once rather than at build(), since action is required and later compared
         * without a null check.
         */
        @Override
        public final Builder setAction(String action) {
            if (action == null) {
                throw new NullPointerException("Null action");
            }
            this.action = action;
            return this;
        }

        @Override
        public final Builder setParams(@Nullable String params) {
            this.params = params;
            return this;
        }

        /**
         * Boxing here marks the property as set; 0 is an accepted value.
         */
        @Override
        public final Builder setType(int type) {
            this.type = Integer.valueOf(type);
            return this;
        }

        @Override
        public final Builder setStatus(int status) {
            this.status = Integer.valueOf(status);
            return this;
        }

        @Override
        public final Builder setOperationType(int operationType) {
            this.operationType = Integer.valueOf(operationType);
            return this;
        }

        @Override
        public final Builder setOperationDirection(int operationDirection) {
            this.operationDirection = Integer.valueOf(operationDirection);
            return this;
        }

        @Override
        public final Builder setSessionId(@Nullable String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        @Override
        public final Builder setDetails(@Nullable String details) {
            this.details = details;
            return this;
        }

        /**
         * Same eager null rejection as setAction, since commonParams is required.
         */
        @Override
        public final Builder setCommonParams(EventCommon commonParams) {
            if (commonParams == null) {
                throw new NullPointerException("Null commonParams");
            }
            this.commonParams = commonParams;
            return this;
        }

        /**
         * Lets code read the common params before the task is built; throws if they were never
         * set.
         */
        @Override
        final EventCommon buildCommonParams() {
            if (this.commonParams == null) {
                throw new IllegalStateException("Property \"commonParams\" has not been set");
            }
            return this.commonParams;
        }

        /**
         * Appends the name of each missing required property, then throws once listing them all.
         * Example: a builder with only action and commonParams set fails with "Missing required
         * properties: type status operationType operationDirection". The nullable params,
         * sessionId and details are never checked.
         */
        @Override
        final Task build() {
            String missing = "";
            if (this.action == null) {
                missing = missing + " action";
            }
            if (this.type == null) {
                missing = missing + " type";
            }
            if (this.status == null) {
                missing = missing + " status";
            }
            if (this.operationType == null) {
                missing = missing + " operationType";
            }
            if (this.operationDirection == null) {
                missing = missing + " operationDirection";
            }
            if (this.commonParams == null) {
                missing = missing + " commonParams";
            }
            if (missing.isEmpty()) {
                // Unboxing cannot fail here because the checks above proved each Integer non-null.
                return new TaskData(this.action, this.params, this.type.intValue(), this.status.intValue(), this.operationType.intValue(), this.operationDirection.intValue(), this.sessionId, this.details, this.commonParams);
            }
            throw new IllegalStateException("Missing required properties:" + missing);
        }
    }
}
