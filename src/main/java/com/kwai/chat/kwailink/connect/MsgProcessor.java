package com.kwai.chat.kwailink.connect;

/**
 * Handles a message posted to a connection, on the connection's own thread.
 */
public interface MsgProcessor {
    void onMsgProc(int uMsg, Object lParam, int wParam);
}
