/*
 * Receives one no-argument notification per push event: arrival, display, click, dismissal and
 * failure; registration start, success, failure and unregistering; token and channel changes;
 * badge and alert updates; sync, retry and errors.
 */
package com.velbeno.gifshow.push.api;

public interface PushEventListener {
    void onPushArrived();

    void onPushShown();

    void onPushClicked();

    void onPushDismissed();

    void onPushFailed();

    void onRegisterStart();

    void onRegisterSuccess();

    void onRegisterFailed();

    void onUnregister();

    void onTokenUpdated();

    void onChannelChanged();

    void onBadgeUpdated();

    void onAlertShown();

    void onAlertClosed();

    void onSync();

    void onRetry();

    void onError();
}
