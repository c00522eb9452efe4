package com.kwai.chat.kwailink.connect;

/**
 * Events of a link connection, called on the connection's threads.
 */
public interface IConnectionCallback {
    boolean onStart();

    boolean onConnect(boolean bSucc, int errCode);

    boolean onDisconnect();

    boolean onError(int socketStatus);

    boolean onTimeOut(int seq, int nReason);

    boolean onRecv(byte[] buffer);

    boolean onSendBegin(int seq);

    boolean onSendEnd(int seq);
}
