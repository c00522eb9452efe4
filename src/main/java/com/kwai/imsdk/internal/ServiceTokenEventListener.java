package com.kwai.imsdk.internal;

import com.kwai.chat.sdk.client.ServiceTokenListener;

/**
 * Sends each of the three ServiceTokenListener callbacks to the provider's handleServiceTokenEvent
 * with the same argument, 2. Obtained, invalidated and updated tokens are therefore handled alike.
 */
public final class ServiceTokenEventListener implements ServiceTokenListener {
    final ImManagerInternal provider;

    public ServiceTokenEventListener(ImManagerInternal provider) {
        this.provider = provider;
    }

    @Override // com.kwai.chat.sdk.client.ServiceTokenListener
    public final void onLinkEventGetServiceToken() {
        // Every callback passes the same value, 2; changing it in only one would make that event
        // take a different path.
        this.provider.handleServiceTokenEvent(2);
    }

    @Override // com.kwai.chat.sdk.client.ServiceTokenListener
    public final void onLinkEventInvalidServiceToken() {
        this.provider.handleServiceTokenEvent(2);
    }

    @Override // com.kwai.chat.sdk.client.ServiceTokenListener
    public final void onServiceTokenUpdated() {
        this.provider.handleServiceTokenEvent(2);
    }
}
