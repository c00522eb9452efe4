package com.kwai.imsdk;

import com.kwai.imsdk.internal.ImManagerInternal;

import java.util.concurrent.Callable;

/**
 * Loads up to limit messages starting from seq. forward goes into the slot that
 * HistoryByMessageTask fills with withAnchor, and the flag is fixed at -1.
 */
final class HistoryBySeqTask implements Callable<Object> {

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
  public final Object call() {
    return ImManagerInternal.getInstance(imManager.mSubBiz).loadMessages(conversation, seq,
            limit, forward, -1);
  }
}
