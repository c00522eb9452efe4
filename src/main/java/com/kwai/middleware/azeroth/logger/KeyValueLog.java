package com.kwai.middleware.azeroth.logger;

import com.google.auto.value.AutoValue;
import com.kwai.middleware.azeroth.device.CommonUtils;
import com.kwai.middleware.azeroth.device.SdkUtils;

import java.util.Map;

/**
 * <pre>
 *     The key value log value, using to transport key value data.
 * </pre>
 */
@AutoValue
public abstract class KeyValueLog {

    /**
     * @return the common parameters of Azeroth Log, see {@link CommonParams}
     */
    public abstract CommonParams getCommonParams();

    /**
     * @return this log's key
     */
    public abstract String key();

    /**
     * @return this log's data using json format
     */
    public abstract String value();

    /**
     * Public entry point; the builder it returns is a CustomStatEventValue builder.
     */
    public static KeyValueLogBuilder builder() {
        return new CustomStatEventValue.CustomStatEventValueBuilder();
    }

    public abstract KeyValueLogBuilder toBuilder();

    @AutoValue.Builder
    public static abstract class KeyValueLogBuilder {

        public abstract KeyValueLogBuilder setCommonParams(CommonParams commonParams);

        public abstract KeyValueLogBuilder setKey(String key);

        public abstract KeyValueLogBuilder setValue(String value);

        /**
         * Serializes obj to JSON with the shared SdkUtils.GSON instance.
         */
        private KeyValueLogBuilder setValueFromObject(Object obj) {
            return setValue(SdkUtils.GSON.toJson(obj));
        }

        /**
         * Stores json.toString() as the value.
         */
        private KeyValueLogBuilder setValueFromJson(com.google.gson.JsonObject json) {
            return setValue(json.toString());
        }

        private KeyValueLogBuilder setValueFromMap(Map<String, String> map) {
            return setValue(SdkUtils.GSON.toJson(map));
        }

        abstract KeyValueLog autoBuild();

        /**
         * Only the key goes through CommonUtils.checkNotEmpty; the value is passed on unchecked.
         */
        public final KeyValueLog build() {
            KeyValueLog value = autoBuild();
            CommonUtils.checkNotEmpty(value.key());
            return value;
        }
    }
}
