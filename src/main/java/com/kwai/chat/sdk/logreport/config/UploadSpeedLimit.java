/*
 * Upload speed levels, each carrying an int: 0 for NO_LIMIT, 1000 for LIMIT_NORMAL_S and 2000 for
 * LIMIT_SLOW_S.
 */
package com.kwai.chat.sdk.logreport.config;

public enum UploadSpeedLimit {
    /**
     * 不限速
     */
    NO_LIMIT(0),

    LIMIT_NORMAL_S(1000),

    LIMIT_SLOW_S(2000);

    int value;

    UploadSpeedLimit(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
