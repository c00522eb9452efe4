/*
 * Immutable bundle of a numeric user id plus five strings: app version, channel, device id, OS
 * version and device model. It is passed to the UpgradeController check, start and callback
 * methods. Callers fill a Builder through its setters and call build.
 */
package com.velbeno.upgrade.model;

public final class CommonParams {

    /**
     * Callers fill a builder through its setters and build the CommonParams to pass on.
     */
    public static final class Builder {

        long mUserId;

        String mAppVersion;

        String mAppChannel;

        String mDeviceId;

        String mOsVersion;

        String mDeviceModel;

        /**
         * The setters return void, so calls cannot be chained. Any field left unset stays 0 for
         * mUserId or null for the strings.
         */
        public void setUserId(long userId) {
            mUserId = userId;
        }

        public void setAppVersion(String appVersion) {
            mAppVersion = appVersion;
        }

        public void setAppChannel(String appChannel) {
            mAppChannel = appChannel;
        }

        public void setDeviceId(String deviceId) {
            mDeviceId = deviceId;
        }

        public void setOsVersion(String osVersion) {
            mOsVersion = osVersion;
        }

        public void setDeviceModel(String deviceModel) {
            mDeviceModel = deviceModel;
        }

        public CommonParams build() {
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
     * Values are copied at build time, so changing the builder afterwards does not alter an
     * instance already built, and one builder can yield several instances.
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
