/*
 * Adapts a Consumer into an RxJava Function. apply casts its input to IjkMediaPlayer, passes it to
 * the consumer and returns the owning PlayerWrapper, so a chain keeps working on the wrapper
 * rather than the raw player.
 */
package com.velbeno.player2;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

final class ApplyConsumerFunction implements Function {
  private final PlayerWrapper owner;
  private final Consumer consumer;

  ApplyConsumerFunction(PlayerWrapper owner, Consumer consumer) {
    this.owner = owner;
    this.consumer = consumer;
  }

  @Override
  public final Object apply(Object target) throws Exception {
    PlayerWrapper wrapper = this.owner;
    Consumer playerConsumer = this.consumer;
    playerConsumer.accept((IjkMediaPlayer)target);
    return wrapper;
  }
}
