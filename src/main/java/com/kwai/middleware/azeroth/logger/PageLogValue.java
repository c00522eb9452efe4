/*
 * Immutable LogEvent for page events, with hand-written value semantics in the style AutoValue
 * generates. PageLogValueBuilder collects fields through the LogEvent.Builder setters. autoBuild()
 * creates the instance after checking the three required properties: commonParams, name and
 * identity. All other properties may be null, and equals and hashCode treat null as a value of its
 * own.
 */
package com.kwai.middleware.azeroth.logger;

import android.support.annotation.Nullable;

public final class PageLogValue extends LogEvent {

    /**
     * Required; the private constructor is reached only from autoBuild after a null check, so
     * equals and hashCode use it directly.
     */
    private final CommonParams commonParams;
    private final String name;
    private final String identity;
    private final String params;
    /**
     * Backs contentPackage(); the builder fills it through setContentPackage.
     */
    private final String details;
    private final String actionType;
    private final String status;
    private final String pageType;
    /**
     * Boxed so that an unset time cost stays null; toString prints it under the label
     * createDuration.
     */
    private final Long timeCost;

    /**
     * No null checks here: autoBuild, the only caller, has already rejected null commonParams,
     * name and identity.
     */
    private PageLogValue(CommonParams commonParams,
                         String name,
                         String identity,
                         @Nullable String params,
                         @Nullable String details,
                         @Nullable String actionType,
                         @Nullable String status,
                         @Nullable String pageType,
                         @Nullable Long timeCost) {
        this.commonParams = commonParams;
        this.name = name;
        this.identity = identity;
        this.params = params;
        this.details = details;
        this.actionType = actionType;
        this.status = status;
        this.pageType = pageType;
        this.timeCost = timeCost;
    }

    /**
     * @see LogEvent#bizInfo()
     */
    @Override
    public final CommonParams bizInfo() {
        return commonParams;
    }

    /**
     * @see LogEvent#name()
     */
    @Override
    public final String name() {
        return name;
    }

    /**
     * @see LogEvent#identity()
     */
    @Override
    public final String identity() {
        return identity;
    }

    @Override
    @Nullable
    public final String params() {
        return params;
    }

    @Override
    @Nullable
    public final String contentPackage() {
        // The details field is exposed under the LogEvent name contentPackage.
        return details;
    }

    /**
     * @see LogEvent#actionType()
     */
    @Override
    @Nullable
    public final String actionType() {
        return actionType;
    }

    /**
     * @see LogEvent#status()
     */
    @Override
    @Nullable
    public final String status() {
        return status;
    }

    /**
     * @see LogEvent#pageType()
     */
    @Override
    @Nullable
    public final String pageType() {
        return pageType;
    }

    /**
     * @see LogEvent#timeCost()
     */
    @Override
    @Nullable
    public final Long timeCost() {
        return timeCost;
    }

    @Override
    public final String toString() {
        // Labels follow the field names, except that timeCost appears as createDuration.
        return "Page{commonParams=" + commonParams + ", name=" + name + ", identity=" + identity
                + ", params=" + params + ", details=" + details + ", actionType=" + actionType
                + ", status=" + status + ", pageType=" + pageType + ", createDuration=" + timeCost + "}";
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Any LogEvent can be equal to this one, because comparison goes through the LogEvent
        // accessors rather than PageLogValue fields.
        if (o instanceof LogEvent) {
            LogEvent that = (LogEvent) o;
            // Required properties are compared with plain equals. Each optional one matches only
            // when both sides are null or both hold equal values, so null params on one side and
            // "" on the other are unequal.
            return commonParams.equals(that.bizInfo())
                    && name.equals(that.name())
                    && identity.equals(that.identity())
                    && (params == null ? that.params() == null : params.equals(that.params()))
                    && (details == null ? that.contentPackage() == null : details.equals(that.contentPackage()))
                    && (actionType == null ? that.actionType() == null : actionType.equals(that.actionType()))
                    && (status == null ? that.status() == null : status.equals(that.status()))
                    && (pageType == null ? that.pageType() == null : pageType.equals(that.pageType()))
                    && (timeCost == null ? that.timeCost() == null : timeCost.equals(that.timeCost()));
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Starts at 1, then for each property, in the same order as equals, multiplies by 1000003
        // and XORs in that property's hash, using 0 for null; int overflow wraps. After the first
        // step h is 1000003, then 1000003 ^ commonParams.hashCode(). Every property compared in
        // equals feeds the hash, so two equal PageLogValues get equal hashes.
        int h = 1;
        h *= 1000003;
        h ^= commonParams.hashCode();
        h *= 1000003;
        h ^= name.hashCode();
        h *= 1000003;
        h ^= identity.hashCode();
        h *= 1000003;
        h ^= (params == null) ? 0 : params.hashCode();
        h *= 1000003;
        h ^= (details == null) ? 0 : details.hashCode();
        h *= 1000003;
        h ^= (actionType == null) ? 0 : actionType.hashCode();
        h *= 1000003;
        h ^= (status == null) ? 0 : status.hashCode();
        h *= 1000003;
        h ^= (pageType == null) ? 0 : pageType.hashCode();
        h *= 1000003;
        h ^= (timeCost == null) ? 0 : timeCost.hashCode();
        return h;
    }

    @Override
    public final LogEvent.Builder toBuilder() {
        // Lets a caller change one property and build a new event while this one stays untouched.
        return new PageLogValueBuilder(this);
    }

    public static final class PageLogValueBuilder extends LogEvent.Builder {

        private CommonParams commonParams;
        private String name;
        private String identity;
        private String params;
        private String details;
        private String actionType;
        private String status;
        private String pageType;
        private Long timeCost;

        /**
         * Starts with every property null; autoBuild fails until commonParams, name and identity
         * are set.
         */
        public PageLogValueBuilder() {
        }

        /**
         * Copies all nine properties from any LogEvent, reading contentPackage into details.
         */
        private PageLogValueBuilder(LogEvent source) {
            this.commonParams = source.bizInfo();
            this.name = source.name();
            this.identity = source.identity();
            this.params = source.params();
            this.details = source.contentPackage();
            this.actionType = source.actionType();
            this.status = source.status();
            this.pageType = source.pageType();
            this.timeCost = source.timeCost();
        }

        /**
         * @see LogEvent#bizInfo()
         */
        @Override
        public final LogEvent.Builder setBizInfo(CommonParams commonParams) {
            // Required setters throw NullPointerException at once on null, so a bad value is
            // reported where it was passed, not at build time.
            if (commonParams == null) {
                throw new NullPointerException("Null commonParams");
            }
            this.commonParams = commonParams;
            return this;
        }

        @Override
        public final LogEvent.Builder setName(String name) {
            if (name == null) {
                throw new NullPointerException("Null name");
            }
            this.name = name;
            return this;
        }

        /**
         * @see LogEvent#name()
         */
        @Override
        public final String name() {
            // Reading name before it is set throws IllegalStateException rather than returning
            // null.
            if (name == null) {
                throw new IllegalStateException("Property \"name\" has not been set");
            }
            return name;
        }

        /**
         * @see LogEvent#identity()
         */
        @Override
        public final LogEvent.Builder setIdentity(String identity) {
            if (identity == null) {
                throw new NullPointerException("Null identity");
            }
            this.identity = identity;
            return this;
        }

        @Override
        public final String identity() {
            // Same rule as name(): an unset identity throws instead of returning null.
            if (identity == null) {
                throw new IllegalStateException("Property \"identity\" has not been set");
            }
            return identity;
        }

        @Override
        public final LogEvent.Builder setParams(@Nullable String params) {
            // Optional setters accept null, which clears any value copied in by toBuilder.
            this.params = params;
            return this;
        }

        @Override
        public final LogEvent.Builder setContentPackage(@Nullable String details) {
            // Stored as details; contentPackage() on the built event returns it.
            this.details = details;
            return this;
        }

        /**
         * @see LogEvent#actionType()
         */
        @Override
        public final LogEvent.Builder setActionType(@Nullable String actionType) {
            this.actionType = actionType;
            return this;
        }

        @Override
        public final LogEvent.Builder setStatus(@Nullable String status) {
            this.status = status;
            return this;
        }

        /**
         * @see LogEvent.Builder#setPageType(String)
         */
        @Override
        public final LogEvent.Builder setPageType(@Nullable String pageType) {
            this.pageType = pageType;
            return this;
        }

        /**
         * @see LogEvent.Builder#setTimeCost(Long)
         */
        @Override
        public final LogEvent.Builder setTimeCost(@Nullable Long timeCostValue) {
            this.timeCost = timeCostValue;
            return this;
        }

        @Override
        public final LogEvent autoBuild() {
            // Names of all unset required properties are collected before throwing, so the message
            // lists each one. With only commonParams set it reads "Missing required properties:
            // name identity".
            String missing = "";
            if (commonParams == null) {
                missing += " commonParams";
            }
            if (name == null) {
                missing += " name";
            }
            if (identity == null) {
                missing += " identity";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            // Builder state is left as is, so the builder can be changed and built again, and each
            // call returns a new event.
            return new PageLogValue(commonParams, name, identity, params, details, actionType,
                    status, pageType, timeCost);
        }
    }
}
