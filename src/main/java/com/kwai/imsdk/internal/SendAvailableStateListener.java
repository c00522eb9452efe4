package com.kwai.imsdk.internal;

import com.kwai.chat.sdk.client.SendAvailableListener;
import com.kwai.imsdk.internal.util.AppLog;

public final class SendAvailableStateListener extends SendAvailableListener { final ImManagerInternal owner; public SendAvailableStateListener(ImManagerInternal owner) {this.owner=owner;}
  @Override
  public void onSendAvailableStateChanged(boolean enabled) {
    AppLog.logDebug("onSendAvailable changed: " + enabled);
    // Regaining sending posts event 0, which resets the re-login counter; losing it posts 1,
    // which changes nothing. Regaining it also resets the counter here at once.
    this.owner.handleServiceTokenEvent(enabled ? 0 : 1);
    if (enabled) {
      this.owner.requestCounter.set(0);
    }
  }
}
