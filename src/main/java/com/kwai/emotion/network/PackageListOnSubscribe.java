/*
 * Starts the package-list request for each new subscriber. The subscriber's emitter goes into a
 * PackageListCallback, so the response or error reaches that subscriber alone.
 */
package com.kwai.emotion.network;

import com.kwai.emotion.data.EmotionResponse;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class PackageListOnSubscribe implements ObservableOnSubscribe<EmotionResponse> {
    private final PackageListApi api;

    public PackageListOnSubscribe(PackageListApi api) {
        this.api = api;
    }

    @Override
    public final void subscribe(ObservableEmitter<EmotionResponse> it) {
        com.kwai.middleware.azeroth.network.AzerothApi.forSdk("emoticon").newBuilder()
                .build()
                .request("package/list", EmotionResponse.class, new PackageListApi.PackageListCallback(api, it));
    }

}
