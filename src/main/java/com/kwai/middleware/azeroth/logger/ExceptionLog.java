package com.kwai.middleware.azeroth.logger;

import android.util.Log;

import com.google.auto.value.AutoValue;
import com.kwai.middleware.azeroth.device.CommonUtils;

/**
 * <pre>
 *     The exception log value, using to transport exception data.
 * </pre>
 */
@AutoValue
public abstract class ExceptionLog {

    /**
     * @return the common parameters of Azeroth Log, see {@link CommonParams}
     */
    public abstract CommonParams getCommonParams();

    /**
     * @return this log's message
     */
    public abstract String message();

    /**
     * @return this log's type
     */
    public abstract String type();

    /**
     * The type starts as exceptionTypeName(2), which falls to the default case and gives
     * "EXCEPTION". setType or setExceptionType overrides it.
     */
    public static ExceptionLogBuilder builder() {
        return new ExceptionEventValue.ExceptionEventValueBuilder()
                .setExceptionType(2);
    }

    public abstract ExceptionLogBuilder toBuilder();

    @AutoValue.Builder
    public static abstract class ExceptionLogBuilder {

        public abstract ExceptionLogBuilder setCommonParams(CommonParams commonParams);

        public abstract ExceptionLogBuilder setMessage(String message);

        public abstract ExceptionLogBuilder setType(String type);

        /**
         * Using specified exception type to set exception log.
         *
         * @param exceptionType The exception type
         * @return The builder
         */
        public final ExceptionLogBuilder setExceptionType(@ExceptionType int exceptionType) {
            return setType(exceptionTypeName(exceptionType));
        }

        /**
         * The message becomes the full stack trace text. The type is reset to "EXCEPTION" even if
         * another type was set earlier.
         */
        private ExceptionLogBuilder setThrowable(Throwable throwable) {
            setMessage(Log.getStackTraceString(throwable));
            return setExceptionType(2);
        }

        abstract ExceptionLog autoBuild();

        /**
         * Only message goes through CommonUtils.checkNotEmpty; the type already has a default from
         * builder().
         */
        public final ExceptionLog build() {
            ExceptionLog value = autoBuild();
            CommonUtils.checkNotEmpty(value.message());
            return value;
        }

    }

    /**
     * Maps 0 to UNKNOWN_TYPE, 1 to CRASH, 3 to ANR, 4 to NATIVE_CRASH and 5 to OOM. Code 2 and any
     * other value give "EXCEPTION".
     */
    private static String exceptionTypeName(@ExceptionType int exceptionType) {
        switch (exceptionType) {
            case 0:
                return "UNKNOWN_TYPE";
            case 1:
                return "CRASH";
            case 3:
                return "ANR";
            case 4:
                return "NATIVE_CRASH";
            case 5:
                return "OOM";
            default:
                return "EXCEPTION";
        }
    }
}
