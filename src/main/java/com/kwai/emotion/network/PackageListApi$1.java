package com.kwai.emotion.network;

import com.kwai.emotion.data.EmotionResponse;
import com.kwai.middleware.azeroth.device.Callback;

import io.reactivex.ObservableEmitter;

/**
 * Bridges the request callback to the stream. Success emits one response and completes, and
 * failure ends the stream with the error.
 */
final class PackageListApi$1 implements Callback<EmotionResponse> {
    final PackageListApi packageListApi;
    final ObservableEmitter emitter;
    PackageListApi$1(PackageListApi api, ObservableEmitter emitter) {
        this.packageListApi = api;
        this.emitter = emitter;
    }

    @Override
    public final void onSuccess(EmotionResponse result) {
        EmotionResponse response = (EmotionResponse) result;
        emitter.onNext(response);
        emitter.onComplete();
    }

    private void emit(EmotionResponse response) {
        emitter.onNext(response);
        emitter.onComplete();
    }

    @Override
    public final void onError(Throwable tr) {
        emitter.onError(tr);
    }

}
