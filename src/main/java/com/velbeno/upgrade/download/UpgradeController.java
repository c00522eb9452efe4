/*
 * Runs an upgrade request: execute takes a RequestParams snapshot and answers through an
 * UpgradeCallback. RequestParams copies a Builder's public fields once, at construction, into
 * final fields, so later writes to the Builder do not change a built instance. Fields left unset
 * on the Builder arrive as null, or 0 for the user id.
 */
package com.velbeno.upgrade.download;

public interface UpgradeController {

    void execute(RequestParams params, UpgradeCallback callback);

    final class RequestParams {
        public final String appVersion;
        public final String appChannel;
        public final String deviceId;
        public final String systemVersion;
        public final String deviceModel;
        public final long userId;

        /**
         * This is the constructor other classes can reach, since the one-argument constructor and
         * Builder.build are both private. The byte argument is ignored and only selects this
         * overload.
         */
        public RequestParams(Builder builder, byte unused) {
            this(builder);
        }

        private RequestParams(Builder builder) {
            appVersion = builder.appVersion;
            appChannel = builder.appChannel;
            deviceId = builder.deviceId;
            systemVersion = builder.systemVersion;
            deviceModel = builder.deviceModel;
            userId = builder.mUserId;
        }

        /**
         * Callers fill the public fields directly, because the setters and build are private and
         * callable only from code inside UpgradeController.
         */
        public static final class Builder {
            public String appVersion;
            public String appChannel;
            public String deviceId;
            public String systemVersion;
            public String deviceModel;
            public long mUserId;

            private void setAppVersion(String appVersion) {
                this.appVersion = appVersion;
            }

            private void setAppChannel(String appChannel) {
                this.appChannel = appChannel;
            }

            private void setDeviceId(String deviceId) {
                this.deviceId = deviceId;
            }

            private void setSystemVersion(String systemVersion) {
                this.systemVersion = systemVersion;
            }

            private void setDeviceModel(String deviceModel) {
                this.deviceModel = deviceModel;
            }

            private void setUserId(final long userId) {
                this.mUserId = userId;
            }

            private RequestParams build() {
                return new RequestParams(this);
            }
        }
    }
}
