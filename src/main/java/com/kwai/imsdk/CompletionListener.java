package com.kwai.imsdk;

/**
 * Listener handed to the SDK's one-shot operations (delete, mark read, drafts, group changes).
 * A finished operation is called back with onSuccess, a failed one with its error code and message.
 */
public interface CompletionListener {
    void onSuccess();

    void onError(int errorCode, String errorMessage);
}
