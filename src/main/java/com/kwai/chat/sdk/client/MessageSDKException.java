package com.kwai.chat.sdk.client;

/**
 * A failed IM call: an error code and its message.
 */
public class MessageSDKException extends RuntimeException {
    private final int errorCode;

    public MessageSDKException(int errorCode) {
        this(errorCode, null);
    }

    public MessageSDKException(int errorCode, String errorMsg) {
        super(errorMsg);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return getMessage();
    }
}
