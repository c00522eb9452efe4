package com.kwai.imsdk.internal.client;

/**
 * The int constants 1000 to 1005 are the codes themselves. ERROR pairs each code with a fixed
 * message, so callers can compare either the int or the enum's code field.
 */
public final class MessageSDKErrorCode {
    /*
     1000:NOT LOGIN
     1001:DATABASE OPEN FAIL
     1002:NO NETWORK
     1003:SEND MSG TIMEOUT
     1004:MSG BODY WRONGFUL
     1005:DATABASE UPDATE FAIL
     */

    /**
     * ERROR CODE
     */
    public static final int notLoginCode = 1000;
    public static final int databaseOpenFailCode = 1001;
    public static final int noNetworkCode = 1002;
    public static final int sendMsgTimeoutCode = 1003;
    public static final int msgBodyWrongfulCode = 1004;
    public static final int databaseUpdateFailCode = 1005;

    /**
     * ERROR CODE WITH ERROR MSG
     */
    public enum ERROR {
        /**
         * Each entry reuses a constant from above, so a code value lives in one place and the ints
         * and enum cannot drift apart.
         */
        NOT_LOGIN(notLoginCode, "NOT LOGIN"),
        DATABASE_OPEN_FAIL(databaseOpenFailCode, "DATABASE OPEN FAIL"),
        NO_NETWORK(noNetworkCode, "NO NETWORK"),
        SEND_MSG_TIMEOUT(sendMsgTimeoutCode, "SEND MSG TIMEOUT"),
        MSG_BODY_WRONGFUL(msgBodyWrongfulCode, "MSG BODY WRONGFUL"),
        DATABASE_UPDATE_FAIL(databaseUpdateFailCode, "DATABASE UPDATE FAIL");

        public final int code;
        public final String msg;

        ERROR(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }
    }
}
