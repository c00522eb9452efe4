/*
 * Observable source that emits the mapper's result for the wrapper's player once that player is
 * prepared, then completes.
 */
package com.velbeno.player2;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;

final class ApplyOnPreparedSource implements ObservableOnSubscribe {
  private final PlayerWrapper owner;
  private final Function mapper;

  ApplyOnPreparedSource(PlayerWrapper source, Function handler) {
    this.owner = source;
    this.mapper = handler;
  }

  @Override
  public final void subscribe(final ObservableEmitter emitter)
      throws Exception {
    final PlayerWrapper source = this.owner;
    Function handler = this.mapper;
    // Both checks are needed, because a player can exist while it is still preparing.
    if (source.player != null && source.isPrepared()) {
      emitter.onNext(handler.apply(source.player));
      emitter.onComplete();
    } else {
      // Wait for the player to be prepared before applying the mapper.
      PlayerWrapper.PrepareMapListener listener =
          new PlayerWrapper.PrepareMapListener(source, emitter, handler);
      emitter.setCancellable(new CancelPreparedListenerRemoval(source, listener));
      source.getPreparedListeners().add(source, listener);
    }
  }
}
