/*
 * Cancellable set by ApplyOnPlayerSource. On dispose it removes its pending configurator from
 * playerConfigurators, so a player built later does not run the mapper for a subscriber that has
 * gone.
 */
package com.velbeno.player2;

import io.reactivex.functions.Cancellable;

final class CancelConfigurerRemoval implements Cancellable {
  private final PlayerWrapper owner;
  private final PlayerWrapper.PlayerConfigurator configurer;

  CancelConfigurerRemoval(PlayerWrapper owner, PlayerWrapper.PlayerConfigurator configurer) {
    this.owner = owner;
    this.configurer = configurer;
  }

  @Override
  public final void cancel() {
    PlayerWrapper wrapper = this.owner;
    PlayerWrapper.PlayerConfigurator playerConfigurator = this.configurer;
    wrapper.playerConfigurators.remove(wrapper, playerConfigurator);
  }
}
