/*
 * Callback for per-package download results; onError may receive a null package when the failure
 * is not tied to one.
 */
package com.kwai.emotion;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.kwai.emotion.data.EmotionPackage;

public interface OnEmotionDownloadListener {

    void onComplete(@NonNull EmotionPackage emotionPackage);
    void onError(@Nullable EmotionPackage emotionPackage, Throwable error);
}
