/*
 * Predicates over reply codes. All four named errors fall inside the link range, so a code like
 * 10002 passes both isLinkErrorCode and isServiceTokenInvalidCode.
 */
package com.kwai.chat.kwailink.constants;

/**
 * Error codes the link server puts in a reply. 0 is success; codes from 10000 to 10999 are link
 * errors the session handles itself.
 */
public class KwaiLinkCode {

    /**
     * Success is exactly 0; any other value, negatives included, fails isSuccessCode.
     */
    public static final int SUCCESS = 0;
    public static final int LINK_ERROR_MIN = 10000;
    public static final int LINK_ERROR_MAX = 10999;
    public static final int RELOGIN = 10001;
    public static final int SERVICE_TOKEN_INVALID = 10002;
    public static final int NOT_REGISTER = 10003;
    public static final int FORCE_RECONNECT = 10004;

    public static boolean isSuccessCode(int code) {
        return code == SUCCESS;
    }

    public static boolean isLinkErrorCode(int code) {
        // Both bounds are inclusive: 10000 and 10999 count, while 9999 and 11000 do not.
        return code >= LINK_ERROR_MIN && code <= LINK_ERROR_MAX;
    }

    public static boolean isReloginCode(int code) {
        return code == RELOGIN;
    }

    public static boolean isServiceTokenInvalidCode(int code) {
        return code == SERVICE_TOKEN_INVALID;
    }

    public static boolean isNotRegister(int code) {
        return code == NOT_REGISTER;
    }

    public static boolean isForceReconnectCode(int code) {
        return code == FORCE_RECONNECT;
    }
}
