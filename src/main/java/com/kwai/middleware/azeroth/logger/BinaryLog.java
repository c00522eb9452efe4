package com.kwai.middleware.azeroth.logger;

import android.util.Base64;

import com.google.auto.value.AutoValue;
import com.kwai.middleware.azeroth.device.CommonUtils;

/**
 * <pre>
 *     The binary log value, using to transport binary data.
 * </pre>
 */
@AutoValue
public abstract class BinaryLog {

    /**
     * @return the common parameters of Azeroth Log, see {@link CommonParams}
     */
    public abstract CommonParams getCommonParams();

    /**
     * @return this log's type
     */
    public abstract String type();

    /**
     * @return this log's data use binary format
     */
    public abstract byte[] payload();

    /**
     * Private, so no caller outside this class can start a builder here; toBuilder is the public
     * route.
     */
    private static BinaryLogBuilder builder() {
        return new BinaryLogValue.BinaryLogValueBuilder();
    }

    public abstract BinaryLogBuilder toBuilder();

    @AutoValue.Builder
    public static abstract class BinaryLogBuilder {

        public abstract BinaryLogBuilder setCommonParams(CommonParams commonParams);

        public abstract BinaryLogBuilder setType(String type);

        public abstract BinaryLogBuilder setPayload(byte[] payload);

        /**
         * Decodes with Base64.DEFAULT. Malformed input makes Base64.decode throw
         * IllegalArgumentException.
         */
        private BinaryLogBuilder setPayloadFromBase64(String base64Payload) {
            return setPayload(Base64.decode(base64Payload, Base64.DEFAULT));
        }

        public abstract BinaryLog autoBuild();

        /**
         * After autoBuild, both type and payload must also pass CommonUtils.checkNotEmpty.
         */
        BinaryLog build() {
            BinaryLog value = autoBuild();
            CommonUtils.checkNotEmpty(value.type());
            CommonUtils.checkNotEmpty(value.payload());
            return value;
        }

    }
}
