/*
 * Observable source that applies a mapper to the wrapper's player, emits the one result and
 * completes. If the player already exists, the mapper runs during subscribe. Otherwise a
 * PlayerApplyConfigurer is queued in playerConfigurators, and PlayerPrepareSource runs it when it
 * builds the player. Disposing removes that pending entry.
 */
package com.velbeno.player2;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;

final class ApplyOnPlayerSource implements ObservableOnSubscribe {
  private final PlayerWrapper owner;
  private final Function mapper;

  ApplyOnPlayerSource(PlayerWrapper owner, Function mapper) {
    this.owner = owner;
    this.mapper = mapper;
  }

  @Override
  public final void subscribe(final ObservableEmitter emitter) throws Exception {
    PlayerWrapper player = this.owner;
    if (player.player != null) {
        emitter.onNext(mapper.apply(player.player));
        emitter.onComplete();
    } else {
      // No player yet: apply the mapper once the player is created.
      PlayerWrapper.PlayerConfigurator configurator =
          new PlayerApplyConfigurer(emitter, mapper);
      emitter.setCancellable(new CancelConfigurerRemoval(player, configurator));
      player.playerConfigurators.add(player, configurator);
    }
  }
}
