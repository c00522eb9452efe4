package com.velbeno.solar.event;

/**
 * Posted when a share finished: where it went (target for QQ, channel for WeChat) and how it
 * ended (success, failure or cancel).
 */
public class ShareEvent {
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAILURE = 2;
    public static final int RESULT_CANCEL = 3;

    public static final int TARGET_WECHAT = 1;
    public static final int TARGET_TIMELINE = 2;
    public static final int TARGET_QQ = 3;
    public static final int TARGET_QZONE = 4;

    private int resultCode;
    private int target;
    private int shareChannel;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getTarget() {
        return target;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public int getShareChannel() {
        return shareChannel;
    }

    public void setShareChannel(int shareChannel) {
        this.shareChannel = shareChannel;
    }
}
