package com.kwai.middleware.azeroth.logger;

import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.kwai.middleware.azeroth.device.CommonUtils;

/**
 * Shared fields for every log type. appId is required, while userId may be null.
 */
@AutoValue
public abstract class CommonParams {

    public abstract String getAppId();

    @Nullable
    public abstract String getUserId();

    public abstract boolean isRealtime();

    public abstract boolean isDebug();

    public abstract CommonParamsBuilder toBuilder();

    /**
     * Defaults are debug off, realtime off and an empty userId, so callers need only set appId.
     */
    public static CommonParamsBuilder builder() {
        return new CommonParamsValue.CommonParamsValueBuilder()
                .setDebug(false)
                .setRealtime(false)
                .setUserId("");
    }

    @AutoValue.Builder
    public static abstract class CommonParamsBuilder {

        public abstract CommonParamsBuilder setAppId(String appId);

        public abstract CommonParamsBuilder setUserId(@Nullable String userId);

        public abstract CommonParamsBuilder setRealtime(boolean realtime);

        public abstract CommonParamsBuilder setDebug(boolean debug);

        abstract CommonParams autoBuild();

        /**
         * Runs CommonUtils.checkNotNull on appId on top of the generated autoBuild.
         */
        public final CommonParams build() {
            CommonParams params = autoBuild();
            CommonUtils.checkNotNull(params.getAppId());
            return params;
        }

    }

}
