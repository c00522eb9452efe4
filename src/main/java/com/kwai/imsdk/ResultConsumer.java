package com.kwai.imsdk;

import android.util.Pair;

import io.reactivex.functions.Consumer;

/**
 * Hands each sync result, which must be a Pair, with the owner's listener to checkSyncResult.
 */
final class ResultConsumer implements Consumer<Object> {

  private final CompletionListener owner;

  ResultConsumer(CompletionListener owner) {
    this.owner = owner;
  }

  @Override
  public final void accept(Object result) throws Exception {
    IMManager.checkSyncResult(owner, (Pair) result);
  }
}
