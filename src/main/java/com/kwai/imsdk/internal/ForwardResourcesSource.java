/*
 * Adapts a resource-forwarding request into an RxJava Observable source. The provider, resource
 * list and target are fixed at construction. On each subscription the list is turned into a map
 * and passed, with the session token, current uid and device id, to ResourceApi.forwardResources.
 * subscribe itself never signals the emitter; it hands it on to that call.
 */
package com.kwai.imsdk.internal;

import com.kwai.imsdk.TargetEntry;
import com.kwai.imsdk.internal.util.ResourceApi;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;
import java.util.Map;

public final class ForwardResourcesSource implements ObservableOnSubscribe<Map<String, String>> {
    final ImManagerInternal provider;
    /**
     * Raw List, so its element type is whatever ImManagerInternal.toResourceMap accepts.
     */
    final List resources;
    final TargetEntry target;

    public ForwardResourcesSource(ImManagerInternal provider, List list, TargetEntry targetEntry) {
        this.provider = provider;
        this.resources = list;
        this.target = targetEntry;
    }

    @Override // io.reactivex.ObservableOnSubscribe
    public final void subscribe(ObservableEmitter<Map<String, String>> emitter) {
        // The token, user id and device id are read at subscribe time, so each new subscription
        // picks up their current values.
        Map map = ImManagerInternal.toResourceMap(this.resources);
        String token = ImManagerInternal.getDefaultInstance().getToken();
        String serviceId = ImManagerInternal.currentUid;
        TargetEntry targetEntry = this.target;
        ResourceApi.forwardResources(map, token, serviceId, targetEntry, ImManagerInternal.getDefaultInstance().getDeviceId(), emitter);
    }
}
