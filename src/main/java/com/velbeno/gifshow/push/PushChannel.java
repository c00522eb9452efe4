/*
 * Lists the push delivery channels, pairing each with a string name and an integer type defined in
 * PushConstants. parsePushChannel turns a channel name back into a constant and falls back to
 * UNKNOWN for anything it does not match.
 */
package com.velbeno.gifshow.push;

import android.text.TextUtils;

import static com.velbeno.gifshow.push.PushConstants.*;

public enum PushChannel {
    /** 本地消息 */
    LOCAL(CHANNEL_LOCAL_NAME, CHANNEL_LOCAL_TYPE),
    /** 未知 */
    UNKNOWN(CHANNEL_UNKNOWN_NAME, CHANNEL_UNKNOWN_TYPE),
    /** 个推 */
    GETUI(CHANNEL_GETUI_NAME, CHANNEL_GETUI_TYPE),
    /** 小米 */
    XIAOMI(CHANNEL_XIAOMI_NAME, CHANNEL_XIAOMI_TYPE),
    /** 华为 */
    HUAWEI(CHANNEL_HUAWEI_NAME, CHANNEL_HUAWEI_TYPE),
    /** 魅族 */
    MEIZU(CHANNEL_MEIZU_NAME, CHANNEL_MEIZU_TYPE),
    /** 极光 */
    JPUSH(CHANNEL_JPUSH_NAME,CHANNEL_JPUSH_TYPE),
    /** 腾讯信鸽 */
    XINGE(CHANNEL_XINGE_NAME,CHANNEL_XINGE_TYPE),
    /** OPPO */
    OPPO(CHANNEL_OPPO_NAME, CHANNEL_OPPO_TYPE),
    /** VIVO */
    VIVO(CHANNEL_VIVO_NAME, CHANNEL_VIVO_TYPE);

    /**
     * Name from PushConstants, such as "xiaomi"; parsePushChannel switches on these same
     * constants.
     */
    public final String mName;

    /**
     * Numeric type: 0 to 9 for vendor channels (4 and 6 are not used by any constant here), -1 for
     * UNKNOWN and -2 for LOCAL.
     */
    public final int mType;

    PushChannel(String name, int type) {
        mName = name;
        mType = type;
    }

    public static PushChannel parsePushChannel(String name) {
        PushChannel pushChannel = null;
        // The emptiness check also catches null, which would otherwise make the string switch
        // throw a NullPointerException.
        if (TextUtils.isEmpty(name)) {
            pushChannel = PushChannel.UNKNOWN;
        } else {
            // Matching is exact and case-sensitive: "XG" gives XINGE, while "xg" gives UNKNOWN.
            switch (name) {
                case CHANNEL_HUAWEI_NAME:
                    pushChannel = PushChannel.HUAWEI;
                    break;
                case CHANNEL_XIAOMI_NAME:
                    pushChannel = PushChannel.XIAOMI;
                    break;
                case CHANNEL_MEIZU_NAME:
                    pushChannel = PushChannel.MEIZU;
                    break;
                case CHANNEL_GETUI_NAME:
                    pushChannel = PushChannel.GETUI;
                    break;
                case CHANNEL_JPUSH_NAME:
                    pushChannel = PushChannel.JPUSH;
                    break;
                case CHANNEL_XINGE_NAME:
                    pushChannel = PushChannel.XINGE;
                    break;
                case CHANNEL_OPPO_NAME:
                    pushChannel = PushChannel.OPPO;
                    break;
                case CHANNEL_VIVO_NAME:
                    pushChannel = PushChannel.VIVO;
                    break;
                // This also covers "local" and "unknown", because LOCAL has no case here and this
                // method never returns it.
                default:
                    pushChannel = PushChannel.UNKNOWN;
                    break;
            }
        }
        return pushChannel;
    }
}
