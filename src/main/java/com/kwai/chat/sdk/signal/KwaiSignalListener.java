package com.kwai.chat.sdk.signal;

/**
 * Receives the signals (push commands) a listener registered for: the user they are for, the
 * command and its body.
 */
public interface KwaiSignalListener {
    void onSignalReceive(String target, String command, byte[] data);
}
