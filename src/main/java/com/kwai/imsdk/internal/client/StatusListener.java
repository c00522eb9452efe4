/*
 * Library-group listener told of status changes, with message and code, and of message receipts.
 */
package com.kwai.imsdk.internal.client;

import android.support.annotation.RestrictTo;

import com.kwai.imsdk.internal.data.MessageReceipt;

import java.util.List;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface StatusListener {
  void onStatusChanged(String errMsg, int errorCode);

  void onMessages(List<MessageReceipt> receipts);
}
