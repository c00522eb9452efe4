/*
 * Carries a device id and an upload speed limit set in the constructor; its accessors are private,
 * so code outside the class cannot read them back.
 */
package com.kwai.chat.sdk.logreport.config;

public final class UploadConfig {
    private String deviceId;
    private UploadSpeedLimit speedLimit = UploadSpeedLimit.LIMIT_NORMAL_S;

    public UploadConfig(String deviceId, UploadSpeedLimit speedLimit) {
        this.deviceId = deviceId;
        // Overwrites the LIMIT_NORMAL_S default unconditionally, so passing null leaves the field
        // null.
        this.speedLimit = speedLimit;
    }

    private String getDeviceId() {
        return deviceId;
    }

    private void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    private UploadSpeedLimit getSpeedLimit() {
        return speedLimit;
    }

    private void setSpeedLimit(UploadSpeedLimit speedLimit) {
        this.speedLimit = speedLimit;
    }
}
