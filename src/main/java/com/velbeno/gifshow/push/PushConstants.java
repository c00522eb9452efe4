/*
 * Shared constants for the push code: numeric channel types and channel names consumed by
 * PushChannel, reason strings, frequency limits, notification resource names and the channel id,
 * and an intent extra key. Types 4 and 6 are reserved, and no PushChannel constant uses them.
 */
package com.velbeno.gifshow.push;

public final class PushConstants {

    public static final String TAG = "push";


    public static final int CHANNEL_GETUI_TYPE = 0;

    public static final int CHANNEL_XIAOMI_TYPE = 1;

    public static final int CHANNEL_HUAWEI_TYPE = 2;

    public static final int CHANNEL_MEIZU_TYPE = 3;

    /** 不开放 */
    public static final int RESERVED_TYPE_4 = 4;

    public static final int CHANNEL_JPUSH_TYPE = 5;

    /** 不开放 */
    public static final int RESERVED_TYPE_6 = 6;

    public static final int CHANNEL_XINGE_TYPE = 7;

    public static final int CHANNEL_OPPO_TYPE = 8;

    public static final int CHANNEL_VIVO_TYPE = 9;

    /**
     * Has the same value, -1, as CHANNEL_UNKNOWN_TYPE, so a bare -1 cannot tell the two apart.
     */
    public static final int ERROR_CODE = -1;

    public static final String REASON_SNEAKED = "sneaked";

    public static final String REASON_NOTIFIED = "notified";

    public static final String REASON_DUPLICATED = "duplicated";

    public static final String REASON_FREQ_CONTROL = "freqcontrol";

    public static final String REASON_DISCARD = "discard";

    public static final int MAX_PUSH_COUNT = 10;

    /**
     * 30 minutes: 30 * 60 * 1000 = 1,800,000 ms. The product is computed in int, stays well within
     * range, and is then widened to long.
     */
    public static final long FREQ_CONTROL_INTERVAL_MS = 30 * 60 * 1000;

    public static final String PUSH_SERVICE_PROCESS_SUFFIX = ":pushservice";

    public static final String NOTIFY_CHANNEL_ID = "default_push_sdk_notify_channel";

    /**
     * These are resource names, not ids; PushSdkService resolves them at runtime through
     * AppUtils.getIconResId.
     */
    public static final String ICON_SMALL_NAME = "notification_icon_small";
    public static final String ICON_LARGE_NAME = "notification_icon_large";

    public static final int DEFAULT_PRIORITY = 1;


    public static final String MSG_DATA_EXTRA = "PUSH_MSG_DATA";


    public static final String CHANNEL_LOCAL_NAME = "local";
    public static final String CHANNEL_UNKNOWN_NAME = "unknown";
    public static final String CHANNEL_HUAWEI_NAME = "huawei";
    public static final String CHANNEL_MEIZU_NAME = "meizu";
    public static final String CHANNEL_GETUI_NAME = "getui";
    public static final String CHANNEL_XIAOMI_NAME = "xiaomi";
    /**
     * The JPUSH channel's name is "jiguang", not "jpush", and XINGE uses upper-case "XG".
     * parsePushChannel compares these exactly.
     */
    public static final String CHANNEL_JPUSH_NAME = "jiguang";
    public static final String CHANNEL_XINGE_NAME = "XG";
    public static final String CHANNEL_OPPO_NAME = "oppo";
    public static final String CHANNEL_VIVO_NAME = "vivo";

    /**
     * Negative, so they cannot collide with the vendor types 0 to 9.
     */
    public static final int CHANNEL_LOCAL_TYPE = -2;
    public static final int CHANNEL_UNKNOWN_TYPE = -1;

}
