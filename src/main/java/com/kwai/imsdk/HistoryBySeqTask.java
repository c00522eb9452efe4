package com.kwai.imsdk;

import android.util.Pair;

import com.kwai.imsdk.internal.ImManagerInternal;
import com.kwai.imsdk.msg.BaseMessage;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Loads up to limit messages starting from seq. forward goes into the slot that
 * HistoryByMessageTask fills with withAnchor, and the flag is fixed at -1.
 */
final class HistoryBySeqTask implements Callable<Pair<Boolean, List<BaseMessage>>> {

  private final IMManager imManager;

  private final TargetEntry conversation;

  private final long seq;

  private final int limit;

  private final boolean forward;

  HistoryBySeqTask(IMManager imManager,
                   TargetEntry conversation, long seq, int limit,
                   boolean forward) {
    this.imManager = imManager;
    this.conversation = conversation;
    this.seq = seq;
    this.limit = limit;
    this.forward = forward;
  }

  @Override
  public final Pair<Boolean, List<BaseMessage>> call() throws Exception {
    return ImManagerInternal.getInstance(imManager.mSubBiz).loadMessages(conversation, seq,
            limit, forward, -1);
  }
}
