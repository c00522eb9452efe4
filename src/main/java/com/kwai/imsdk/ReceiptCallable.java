/*
 * Callable that loads up to count messages of a conversation around an anchor message. It returns
 * the loader's pair of a flag and the message list. It accepts any Targetable and passes it
 * straight to ImManagerInternal.loadMessages.
 */
package com.kwai.imsdk;

import android.util.Pair;

import com.kwai.imsdk.internal.ImManagerInternal;
import com.kwai.imsdk.msg.BaseMessage;

import java.util.List;
import java.util.concurrent.Callable;

final class ReceiptCallable implements Callable<Pair<Boolean, List<BaseMessage>>> {

  private final IMManager imManager;
  private final Targetable target;
  private final BaseMessage anchorMessage;
  /**
   * Passed unchanged as the load limit and not checked here.
   */
  private final int count;

  ReceiptCallable(IMManager imManager, Targetable target,
                  BaseMessage anchorMessage, int count) {
    this.imManager = imManager;
    this.target = target;
    this.anchorMessage = anchorMessage;
    this.count = count;
  }

  @Override
  public final Pair<Boolean, List<BaseMessage>> call() throws Exception {
    // When there is no anchor, this uses the same fixed seq as HistoryByMessageTask.
    final long seq = (anchorMessage != null ? anchorMessage.getSeq() : -2147389650L);
    // Uses loadMessages with true and -1 fixed.
    return ImManagerInternal.getInstance(imManager.mSubBiz).loadMessages(target, seq, count, true, -1);
  }
}
