/*
 * Loads one page of a conversation's history around a given message. call() takes the anchor's
 * seq, or a fixed seq when there is no anchor, and passes it with limit, withAnchor and flag to
 * loadMessages on the ImManagerInternal for the manager's mSubBiz, returning that Boolean and
 * message list pair as is.
 */
package com.kwai.imsdk;

import android.util.Pair;

import com.kwai.imsdk.internal.ImManagerInternal;
import com.kwai.imsdk.msg.BaseMessage;

import java.util.List;
import java.util.concurrent.Callable;

final class HistoryByMessageTask implements Callable<Pair<Boolean, List<BaseMessage>>> {

  private final IMManager imManager;
  private final TargetEntry conversation;
  private final BaseMessage anchorMessage;
  private final int limit;
  private final int flag;
  private final boolean withAnchor;

  HistoryByMessageTask(IMManager imManager, TargetEntry conversation,
                        BaseMessage anchorMessage, int limit,
                        boolean withAnchor) {
    this.imManager = imManager;
    this.conversation = conversation;
    this.anchorMessage = anchorMessage;
    this.limit = limit;
    this.withAnchor = withAnchor;
    // The flag is never set from outside, so every load passes -1, the same value HistoryBySeqTask
    // uses.
    this.flag = -1;
  }

  @Override
  public final Pair<Boolean, List<BaseMessage>> call() throws Exception {
    // Without an anchor, a fixed seq value is used. ReceiptCallable uses the same literal, so
    // change both together.
    final long seq = (anchorMessage != null ? anchorMessage.getSeq() : -2147389650L);
    return ImManagerInternal.getInstance(imManager.mSubBiz).loadMessages(conversation, seq,
            limit, withAnchor, flag);
  }
}
