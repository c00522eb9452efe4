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

    /** The result codes, as the Kotlin companion of the original names them. */
    public static final Companion Companion = new Companion();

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

    public static int cancelCode() {
        return RESULT_CANCEL;
    }

    public static int qqTarget() {
        return TARGET_QQ;
    }

    public static int qzoneTarget() {
        return TARGET_QZONE;
    }

    /** WeChat chat (WeChatShareHelper). */
    public static int wechatHelperChannel() {
        return TARGET_WECHAT;
    }

    /** WeChat moments (the other WeChat shares). */
    public static int wechatDefaultChannel() {
        return TARGET_TIMELINE;
    }

    public static final class ShareEventResult {
        private ShareEventResult() {
        }

        public static int successCode() {
            return RESULT_SUCCESS;
        }

        public static int failCode() {
            return RESULT_FAILURE;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public int resultSuccess() {
            return RESULT_SUCCESS;
        }

        public int resultFailure() {
            return RESULT_FAILURE;
        }
    }
}
