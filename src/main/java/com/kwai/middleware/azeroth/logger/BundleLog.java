/*
 * Immutable log value holding an action, optional params and details strings, and the shared
 * CommonParams. Its builder can fill params from a Bundle through BundleJsonConverter. build()
 * checks the action with CommonUtils.checkNotEmpty after the generated autoBuild has run.
 */
package com.kwai.middleware.azeroth.logger;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.kwai.middleware.azeroth.device.CommonUtils;

@AutoValue
public abstract class BundleLog {

    /**
     * @return Action for this item.
     */
    public abstract String getAction();

    /**
     * @return Parameter information related to this statistics item.
     */
    @Nullable
    public abstract String getParams();

    /**
     * @return Contains some sub-information about this item.
     */
    @Nullable
    public abstract String getDetails();

    /**
     * @return the common parameters of Azeroth Log, see {@link CommonParams}
     */
    public abstract CommonParams getCommonParams();

    private static BundleLogBuilder builder() {
        return new ElementShowEventValue.ElementShowEventValueBuilder();
    }

    public abstract BundleLogBuilder toBuilder();

    @AutoValue.Builder
    public static abstract class BundleLogBuilder {

        public abstract BundleLogBuilder setCommonParams(CommonParams commonParams);

        public abstract BundleLogBuilder setAction(String action);

        public abstract BundleLogBuilder setParams(@Nullable String params);

        public abstract BundleLogBuilder setDetails(@Nullable String details);

        /**
         * A null Bundle becomes an empty string here, not null, so params is set to "" rather than
         * left absent.
         */
        private BundleLogBuilder setParamsFromBundle(@Nullable Bundle params) {
            return setParams(BundleJsonConverter.toJson(params));
        }

        public abstract BundleLog autoBuild();

        /**
         * The action check reads the built value, so it can only run after autoBuild, and any
         * failure inside autoBuild surfaces first.
         */
        private BundleLog build() {
            BundleLog value = autoBuild();
            CommonUtils.checkNotEmpty(value.getAction());
            return value;
        }

    }
}
