package com.kwai.imsdk;

/**
 * Listener handed to the SDK's one-shot operations (delete, mark read, drafts, group changes).
 * The SDK's consumers read the outcome but call back nothing on it.
 */
public interface CompletionListener {
}
