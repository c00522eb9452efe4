/*
 * Wraps the "package/list" request, made through AzerothApi for the "emoticon" SDK, in an RxJava
 * Observable of EmotionResponse. observePackageList hands the call to PackageListOnSubscribe, so a
 * new request goes out for each subscription. PackageListCallback passes the result or error back
 * to that subscription's emitter.
 */
package com.kwai.emotion.network;

import com.kwai.emotion.data.EmotionResponse;
import com.kwai.middleware.azeroth.device.Callback;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public final class PackageListApi {
    private static final String SDK_NAME = "emoticon";
    private static final String PACKAGE_LIST_PATH = "package/list";

    private Observable<EmotionResponse> observePackageList() {
        return Observable.create(new PackageListOnSubscribe(this));
    }

    /**
     * Issues the same request as PackageListOnSubscribe, with results delivered to the emitter
     * through PackageListCallback.
     */
    private void fetchPackageList(ObservableEmitter it) throws Exception {
        com.kwai.middleware.azeroth.network.AzerothApi.forSdk("emoticon").newBuilder()
                .build()
                .request("package/list", EmotionResponse.class, new PackageListCallback(this, it));
    }

    /**
     * On success it emits the one response and then completes. On failure it forwards the error,
     * so each request ends the stream.
     */
    static final class PackageListCallback implements Callback<EmotionResponse> {
        final PackageListApi packageListApi;
        final ObservableEmitter emitter;
        PackageListCallback(PackageListApi api, ObservableEmitter emitter) {
            this.packageListApi = api;
            this.emitter = emitter;
        }

        @Override
        public final void onSuccess(EmotionResponse result) {
            EmotionResponse response = result;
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
}
