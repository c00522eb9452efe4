/*
 * Immutable set of parameters shared by every log type: app id, optional user id, and realtime and
 * debug flags. Callers start from builder(), which presets realtime, needEncrypt and subBiz. They
 * finish with build(), which runs the generated autoBuild and then checks the app id with
 * CommonUtils.checkNotNull.
 */
package com.kwai.middleware.azeroth.logger;

import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.kwai.middleware.azeroth.device.CommonUtils;

@AutoValue
public abstract class CommonParams {

    public abstract String getAppId();

    @Nullable
    public abstract String getUserId();

    public abstract boolean isRealtime();

    public abstract boolean isDebug();

    public abstract CommonParamsBuilder toBuilder();

    /**
     * Defaults are no encryption, realtime off and an empty subBiz, so callers need only set the service name.
     */
    public static CommonParamsBuilder builder() {
        return new CommonParamsValue.CommonParamsValueBuilder()
                .setRealtime(false)
                .setNeedEncrypt(false)
                .setSubBiz("");
    }

    @AutoValue.Builder
    public static abstract class CommonParamsBuilder {

        public abstract CommonParamsBuilder setServiceName(String serviceName);

        public abstract CommonParamsBuilder setSubBiz(@Nullable String subBiz);

        public abstract CommonParamsBuilder setNeedEncrypt(boolean needEncrypt);

        public abstract CommonParamsBuilder setRealtime(boolean realtime);

        abstract CommonParams autoBuild();

        /**
         * Being final, build() cannot be overridden to skip the app id check. autoBuild is
         * package-private, so code outside the package gets a value only through this method.
         */
        public final CommonParams build() {
            CommonParams params = autoBuild();
            CommonUtils.checkNotNull(params.getAppId());
            return params;
        }

    }

}
