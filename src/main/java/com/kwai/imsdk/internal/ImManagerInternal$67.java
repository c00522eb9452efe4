package com.kwai.imsdk.internal;

import com.kwai.chat.sdk.client.SendAvailableListener;
import com.kwai.imsdk.internal.util.AppLog;

public final class ImManagerInternal$67 extends SendAvailableListener { final ImManagerInternal $owner; public ImManagerInternal$67(ImManagerInternal uploadTokenprovider) {this.$owner=uploadTokenprovider;}
  @Override
  public void onSendAvailableStateChanged(boolean enabled) {
    AppLog.logDebug("onSendAvailable changed: " + enabled);
    // The state is 0 while sending is available and 1 otherwise. Regaining it also resets the
    // request counter.
    this.$owner.updateConnectionState(enabled ? 0 : 1);
    if (enabled) {
      this.$owner.requestCounter.set(0);
    }
  }
}
