/*
 * Implements PushErrorReporter with every callback left empty, so it can be passed wherever a
 * reporter is required but no reaction to push events is wanted. The one exception is onError,
 * which looks up the PushManager singleton.
 */
package com.velbeno.gifshow.push;

import com.velbeno.gifshow.push.callback.PushErrorReporter;

public final class EmptyPushListener implements PushErrorReporter {
  @Override
  public void onConnecting() {
    // noop
  }

  @Override
  public void onConnected() {
    // noop
  }

  @Override
  public void onDisconnected() {
    // noop
  }

  @Override
  public void onRegistered() {
    // noop
  }

  @Override
  public void onRegisterFailed() {
    // noop
  }

  @Override
  public void onMessageReceived() {
    // noop
  }

  @Override
  public void onMessageClicked() {
    // noop
  }

  @Override
  public void onMessageDismissed() {
    // noop
  }

  @Override
  public void onTokenReceived() {
    // noop
  }

  @Override
  public void onTokenRefreshed() {
    // noop
  }

  @Override
  public void onAliasSet() {
    // noop
  }

  @Override
  public void onTagSet() {
    // noop
  }

  @Override
  public void onTagDeleted() {
    // noop
  }

  @Override
  public void onPushEnabled() {
    // noop
  }

  @Override
  public void onPushDisabled() {
    // noop
  }

  @Override
  public void onNotificationShown() {
    // noop
  }

  @Override
  public void onError() {
    // Only fetches the PushManager singleton; the returned instance is not used.
    PushManager.getInstance();
  }
}
