package com.velbeno.upgrade.model;

public final class CommonParams {

    /**
     * All setters and build are private, so only code inside CommonParams can fill a builder.
     */
    public static final class Builder {

        /**
         * Unset fields stay 0 or null. build performs no checks.
         */
        long mUserId;

        String mAppVersion;

        String mAppChannel;

        String mDeviceId;

        String mOsVersion;

        String mDeviceModel;

        private void setUserId(long userId) {
            mUserId = userId;
        }

        private void setAppVersion(String appVersion) {
            mAppVersion = appVersion;
        }

        private void setAppChannel(String appChannel) {
            mAppChannel = appChannel;
        }

        private void setDeviceId(String deviceId) {
            mDeviceId = deviceId;
        }

        private void setOsVersion(String osVersion) {
            mOsVersion = osVersion;
        }

        private void setDeviceModel(String deviceModel) {
            mDeviceModel = deviceModel;
        }

        private CommonParams build() {
            return new CommonParams(this);
        }
    }

    public final long mUserId;

    public final String mAppVersion;

    public final String mAppChannel;

    public final String mDeviceId;

    public final String mOsVersion;

    public final String mDeviceModel;

    /**
     * Copies values once, so later builder changes don't reach a built instance.
     */
    private CommonParams(Builder builder) {
        mUserId = builder.mUserId;
        mAppVersion = builder.mAppVersion;
        mAppChannel = builder.mAppChannel;
        mDeviceId = builder.mDeviceId;
        mOsVersion = builder.mOsVersion;
        mDeviceModel = builder.mDeviceModel;
    }
}
