package com.kwai.emotion;

/**
 * Result of EmotionManager.fetchEmotionInfo, delivered on the main thread.
 */
public interface KwaiCallback {
    void onSuccess();

    void onError(Throwable throwable);
}
