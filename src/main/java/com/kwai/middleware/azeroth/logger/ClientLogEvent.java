/*
 * Immutable log event value built through an AutoValue-generated builder, with string constant
 * groups for event type, status, operation and direction. The constant groups are source-retention
 * @StringDef annotations, so only lint checks them at compile time; at runtime every field is a
 * plain String and any value can be stored. Events are assembled by setting fields on the Builder,
 * optionally filling the bundle id from an Android Bundle, then building; buildChecked also
 * rejects an empty event id after construction.
 */
package com.kwai.middleware.azeroth.logger;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringDef;

import com.google.auto.value.AutoValue;
import com.kwai.middleware.azeroth.utils.Validator;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@AutoValue
public abstract class ClientLogEvent {

    @StringDef({
            EventType.USER_OPERATION,
            EventType.STAY_LENGTH_STAT_EVENT,
            EventType.BACKGROUND_TASK_EVENT,
            EventType.UNKNOWN_TYPE
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventType {

        String UNKNOWN_TYPE = "UNKNOWN_TYPE";
        String USER_OPERATION = "USER_OPERATION";
        String STAY_LENGTH_STAT_EVENT = "STAY_LENGTH_STAT_EVENT";
        String BACKGROUND_TASK_EVENT = "BACKGROUND_TASK_EVENT";
    }

    @StringDef({
            EventStatus.START,
            EventStatus.SUCCESS,
            EventStatus.FAIL,
            EventStatus.RETRY,
            EventStatus.PAUSE,
            EventStatus.RESUME,
            EventStatus.CANCEL,
            EventStatus.PROCESSING,
            EventStatus.FINISH,
            EventStatus.PENDING,
            EventStatus.UNKNOWN_STATUS
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventStatus {

        String START = "START";

        String SUCCESS = "SUCCESS";

        String FAIL = "FAIL";

        String RETRY = "RETRY";

        String PAUSE = "PAUSE";

        String RESUME = "RESUME";

        String CANCEL = "CANCEL";

        String PROCESSING = "PROCESSING";

        String FINISH = "FINISH";

        String PENDING = "PENDING";

        String UNKNOWN_STATUS = "UNKNOWN_STATUS";
    }

    @StringDef({
            OperationType.CLICK,
            OperationType.DOUBLE_CLICK,
            OperationType.TRIPLE_CLICK,
            OperationType.LONG_PRESS,
            OperationType.PULL_DOWN,
            OperationType.PULL_UP,
            OperationType.PULL,
            OperationType.DRAG,
            OperationType.SCALE,
            OperationType.UNKNOWN_OPERATION
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface OperationType {

        String CLICK = "CLICK";

        String DOUBLE_CLICK = "DOUBLE_CLICK";

        String TRIPLE_CLICK = "TRIPLE_CLICK";

        String LONG_PRESS = "LONG_PRESS";

        String PULL_DOWN = "PULL_DOWN";

        String PULL_UP = "PULL_UP";

        String PULL = "PULL";

        String DRAG = "DRAG";

        String SCALE = "SCALE";

        String UNKNOWN_OPERATION = "UNKNOWN_OPERATION";
    }

    @StringDef({
            OperationDirection.UP,
            OperationDirection.DOWN,
            OperationDirection.LEFT,
            OperationDirection.RIGHT,
            OperationDirection.UNKNOWN_DIRECTION
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface OperationDirection {

        String UP = "UP";

        String DOWN = "DOWN";

        String LEFT = "LEFT";

        String RIGHT = "RIGHT";

        // The stored string is UNKNOWN_OPERATION_DIRECTION rather than the constant's own name, so
        // code comparing raw strings must use that value.
        String UNKNOWN_DIRECTION = "UNKNOWN_OPERATION_DIRECTION";
    }

    /**
     * id of the event
     *
     * @return eventId
     */
    public abstract String getEventId();

    /**
     * bundle id the event belongs to
     *
     * @return bundleId
     */
    @Nullable
    public abstract String getBundleId();

    /**
     * page name of the event
     *
     * @return pageName
     */
    @Nullable
    public abstract String getPageName();

    /**
     * status of event
     *
     * @return status
     */
    @Nullable
    public abstract String getStatus();

    /**
     * type of event
     *
     * @return type
     */
    @Nullable
    public abstract String type();

    /**
     * operation of event
     *
     * @return operation info
     */
    @Nullable
    public abstract String getOperation();

    /**
     * direction of event
     *
     * @return direction
     */
    @Nullable
    public abstract String getDirection();

    /**
     * event params
     *
     * @return event params
     */
    public abstract EventParams getParams();

    /**
     * extra data of the event
     *
     * @return extra info
     */
    @Nullable
    public abstract String getExtra();

    /**
     * Returns a builder preloaded with this event's values, so a modified copy can be built while
     * this instance stays unchanged.
     */
    public abstract Builder toBuilder();

    /**
     * Starting values for a user-operation click with unknown status and direction; the event id,
     * params and remaining fields are left unset here.
     */
    private static Builder defaultEvent() {
        EventFactory.EventBuilder builder = new EventFactory.EventBuilder();
        builder.type = EventType.USER_OPERATION;
        return builder
                .setStatus(EventStatus.UNKNOWN_STATUS)
                .setOperation(OperationType.CLICK)
                .setDirection(OperationDirection.UNKNOWN_DIRECTION);
    }

    /**
     * Setter names match the getters after the set prefix, so setType fills type() and setPageName
     * fills getPageName even though its parameter is called indexName.
     */
    @AutoValue.Builder
    public static abstract class Builder {

        public abstract Builder setEventId(String eventId);

        public abstract Builder setBundleId(@Nullable String bundleId);

        public abstract Builder setPageName(@Nullable String indexName);

        public abstract Builder setType(String type);

        public abstract Builder setStatus(String status);

        public abstract Builder setOperation(String operation);

        public abstract Builder setDirection(String direction);

        public abstract Builder setParams(EventParams params);

        public abstract Builder setExtra(@Nullable String extra);

        public abstract ClientLogEvent build();

        /**
         * Converts the Bundle through BundleParser and stores the result as bundleId, returning
         * this builder for chaining; a null Bundle is handed straight to the parser.
         */
        private Builder applyBundle(@Nullable Bundle bundle) {
            return setBundleId(BundleParser.parse(bundle));
        }

        /**
         * Builds first and validates afterwards, so an unset event id fails inside build(), while
         * a set but empty one is caught by Validator.checkNotEmpty.
         */
        private ClientLogEvent buildChecked() {
            ClientLogEvent event = build();
            Validator.checkNotEmpty(event.getEventId());
            return event;
        }
    }
}
