package com.kwai.emotion.network;

import com.kwai.emotion.data.EmotionResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public final class PackageListApi {
    private static final String SDK_NAME = "emoticon";
    private static final String PACKAGE_LIST_PATH = "package/list";

    /**
     * Nothing runs until subscription, and each subscriber triggers its own package list request.
     */
    private Observable<EmotionResponse> observePackageList() {
        return Observable.create(new PackageListOnSubscribe(this));
    }

    /**
     * Issues the same request as PackageListOnSubscribe, with results delivered to the emitter
     * through PackageListApi$1.
     */
    private void fetchPackageList(ObservableEmitter it) throws Exception {
        com.kwai.middleware.azeroth.network.AzerothApi.forSdk("emoticon").newBuilder()
                .build()
                .request("package/list", EmotionResponse.class, new PackageListApi$1(this, it));
    }
}
