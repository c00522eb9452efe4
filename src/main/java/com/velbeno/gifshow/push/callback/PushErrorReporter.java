package com.velbeno.gifshow.push.callback;

/**
 * Push logger: the events EmptyPushListener receives, and the error report the channels send.
 */
public interface PushErrorReporter {
    void onConnecting();

    void onConnected();

    void onDisconnected();

    void onRegistered();

    void onRegisterFailed();

    void onMessageReceived();

    void onMessageClicked();

    void onMessageDismissed();

    void onTokenReceived();

    void onTokenRefreshed();

    void onAliasSet();

    void onTagSet();

    void onTagDeleted();

    void onPushEnabled();

    void onPushDisabled();

    void onNotificationShown();

    void onError();

    /** A failure in a channel, receiver or service start; by default reported like onError. */
    default void reportError() {
        onError();
    }
}
