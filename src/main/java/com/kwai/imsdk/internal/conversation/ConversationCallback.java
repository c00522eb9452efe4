/*
 * Listener interface signalling that conversation data changed or was cleared.
 */
package com.kwai.imsdk.internal.conversation;

public interface ConversationCallback {
  void onDataChanged();

  void onDataCleared();
}
