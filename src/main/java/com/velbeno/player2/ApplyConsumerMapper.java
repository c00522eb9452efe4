/*
 * Turns a Consumer into an RxJava Function that runs the consumer on the given IjkMediaPlayer and
 * then returns the owning PlayerWrapper. Any exception from the consumer, or from the cast,
 * propagates out of apply.
 */
package com.velbeno.player2;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

final class ApplyConsumerMapper implements Function {
  private final PlayerWrapper owner;
  private final Consumer consumer;

  ApplyConsumerMapper(PlayerWrapper owner, Consumer consumer) {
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
