package com.kwai.chat.kwailink.session;

/**
 * Thrown by ReceiveBuffer when the stream holds no valid link packet; the code tells why
 * (1 no tag, 2 bad length, 3 too large).
 */
public class InvalidPacketExecption extends Exception {
    public final int errCode;

    public InvalidPacketExecption(String message, int errCode) {
        super(message);
        this.errCode = errCode;
    }
}
