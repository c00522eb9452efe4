package com.kwai.imsdk;

import com.kwai.imsdk.internal.UploadTokenProvider;
import com.kwai.imsdk.msg.BaseMessage;

import java.util.concurrent.Callable;

final class LoadMessageTask implements Callable<Object> {

  private final IMManager imManager;
  private final Targetable target;
  private final BaseMessage anchorMessage;
  private final int count;

  LoadMessageTask(IMManager imManager, Targetable target,
                  BaseMessage anchorMessage, int count) {
    this.imManager = imManager;
    this.target = target;
    this.anchorMessage = anchorMessage;
    this.count = count;
  }

  @Override
  public final Object call() {
    // When there is no anchor, this uses the same fixed seq as LoadMessagesBySeqTask.
    final long seq = (anchorMessage != null ? anchorMessage.getSeq() : -2147389650L);
    // Uses queryHistory rather than loadMessages, with true and -1 fixed.
    return UploadTokenProvider.getInstance(imManager.mSubBiz).queryHistory(target, seq, count, true, -1);
  }
}
