package com.kwai.imsdk;

/**
 * Listener handed to the SDK's history loads (IMManager.loadHistory and friends, SendErrorHandler).
 * A failed load is called back with its error code and message; results are not handed on.
 */
public interface ActionListener {
    void onError(int errorCode, String errorMessage);
}
