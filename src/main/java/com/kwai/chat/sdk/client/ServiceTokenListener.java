/*
 * Callbacks for service token updates and for link events that report a token obtained or invalid.
 */
package com.kwai.chat.sdk.client;

public interface ServiceTokenListener {
    void onServiceTokenUpdated();

    void onLinkEventGetServiceToken();
    void onLinkEventInvalidServiceToken();
}
