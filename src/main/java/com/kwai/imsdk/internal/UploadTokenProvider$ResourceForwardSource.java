package com.kwai.imsdk.internal;

import com.kwai.imsdk.TargetEntry;
import com.kwai.imsdk.internal.util.ResourceApi;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;
import java.util.Map;

/**
 * Observable source that forwards the given resources to the target. Nothing is sent until
 * subscription, and the emitter is handed on to ResourceApi.forward, so this class emits nothing
 * itself.
 */
public final class UploadTokenProvider$ResourceForwardSource implements ObservableOnSubscribe<Map<String, String>> {
    final UploadTokenProvider provider;
    final List resources;
    final TargetEntry target;

    public UploadTokenProvider$ResourceForwardSource(UploadTokenProvider uploadTokenProvider, List list, TargetEntry targetEntry) {
        this.provider = uploadTokenProvider;
        this.resources = list;
        this.target = targetEntry;
    }

    @Override // io.reactivex.ObservableOnSubscribe
    public final void subscribe(ObservableEmitter<Map<String, String>> emitter) {
        // The token, service id and device id are read at subscribe time, so each new subscription
        // picks up their current values.
        Map map = UploadTokenProvider.toResourceMap(this.resources);
        UploadTokenProvider.getInstance();
        String token = UploadTokenProvider.getToken();
        String serviceId = UploadTokenProvider.sServiceId;
        TargetEntry targetEntry = this.target;
        UploadTokenProvider.getInstance();
        ResourceApi.forward(map, token, serviceId, targetEntry, UploadTokenProvider.getDeviceId(), emitter);
    }
}
