/*
 * Callbacks through which the host hears link-service events: token requests, invalid packets or
 * tokens, relogin, app id updates and connect-state changes.
 */
package com.kwai.chat.kwailink.client;

/**
 * 监听Link Service与Link的事件以及状态
 */
public interface LinkEventListener {

    void onLinkEventGetServiceToken();

    void onLinkEventInvalidPacket();

    void onLinkEventConnectStateChanged(int oldState, int newState);

    void onLinkEventInvalidServiceToken();

    void onLinkEventRelogin(int errorCode, String errorMsg);

    void onLinkEventIgnoreActionDueToLogoff();

    void onLinkEventAppIdUpdated(int appId);
}
