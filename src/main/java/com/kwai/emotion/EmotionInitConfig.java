/*
 * Supplies the context and download listener that EmotionManager.init stores and uses; subclasses
 * may override either, and the defaults come from the global Azeroth instance.
 */
package com.kwai.emotion;

import android.content.Context;
import android.support.annotation.NonNull;

import com.kwai.emotion.data.EmotionPackage;
import com.kwai.middleware.azeroth.Azeroth;

/**
 * Subclasses may override these defaults; the context comes from Azeroth.
 */
public abstract class EmotionInitConfig {

    @NonNull
    public Context getContext() {
        return Azeroth.get().getContext();
    }


    /**
     * Returns a new listener on every call, so EmotionManager.init registers a different instance
     * from the one downEmojiPackage later reports to.
     */
    @NonNull
    public OnEmotionDownloadListener getDownloadListener() {
        return new OnEmotionDownloadListener() {
            @Override
            public final void onError(EmotionPackage emotionPackage, Throwable throwable) {
                new StringBuilder("onError:").append(emotionPackage != null ? emotionPackage.mId : null);
            }

            @Override
            public final void onComplete(EmotionPackage emotionPackage) {
                new StringBuilder("onComplete:").append(emotionPackage.mId);
            }
        };
    }
}
