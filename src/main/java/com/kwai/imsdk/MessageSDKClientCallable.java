/*
 * Tells the MessageClient for the manager's mSubBiz that the given conversation changed, passing
 * its target, its target type and false, then returns true once that call completes.
 */
package com.kwai.imsdk;

import java.util.concurrent.Callable;

final class MessageSDKClientCallable implements Callable<Boolean> {

  private final IMManager imManager;
  private final TargetEntry conversation;

  MessageSDKClientCallable(IMManager imManager,
                         TargetEntry conversation) {
    this.imManager = imManager;
    this.conversation = conversation;
  }

  @Override
  public final Boolean call() {
    com.kwai.imsdk.internal.client.MessageClient.getInstance(imManager.mSubBiz).notifyConversationChanged(conversation.getTarget(), conversation.getTargetType(), false);
    return true;
  }
}
