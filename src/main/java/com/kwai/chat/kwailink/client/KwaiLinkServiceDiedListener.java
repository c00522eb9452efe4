package com.kwai.chat.kwailink.client;

/**
 * Told when the bound link service died.
 */
public interface KwaiLinkServiceDiedListener {
    void onKwaiLinkServiceDied();
}
