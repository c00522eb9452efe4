package com.kwai.emotion.network;

import com.kwai.emotion.data.EmotionResponse;
import com.kwai.middleware.azeroth.callback.ResponseCallback;

import io.reactivex.ObservableEmitter;

/**
 * Bridges the request callback to the stream. Success emits one response and completes, and
 * failure ends the stream with the error.
 */
final class PackageListApi$1 implements ResponseCallback {
    final PackageListApi packageListApi;
    final ObservableEmitter emitter;
    PackageListApi$1(PackageListApi api, ObservableEmitter emitter) {
        this.packageListApi = api;
        this.emitter = emitter;
    }

    @Override
    public final void onSuccess(Object result) {
        // The cast relies on the result type matching the class passed to request; anything else
        // throws ClassCastException.
        EmotionResponse response = (EmotionResponse) result;
        emitter.onNext(response);
        emitter.onComplete();
    }

    private void emit(EmotionResponse response) {
        emitter.onNext(response);
        emitter.onComplete();
    }

    @Override
    public final void onFailure(Throwable tr) {
        emitter.onError(tr);
    }

}
