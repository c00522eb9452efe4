/*
 * Pending configurator queued by ApplyOnPlayerSource. When a player is built, onConfigure applies
 * the mapper to it and emits the result, followed by completion.
 */
package com.velbeno.player2;

import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Function;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

final class PlayerApplyConfigurer implements PlayerWrapper.PlayerConfigurator {
  private final ObservableEmitter emitter;
  private final Function mapper;

  PlayerApplyConfigurer(ObservableEmitter emitter, Function mapper) {
    this.emitter = emitter;
    this.mapper = mapper;
  }

  @Override
  public final void onConfigure(IjkMediaPlayer player) {
    ObservableEmitter observableEmitter = this.emitter;
    Function function = this.mapper;

    try {
      observableEmitter.onNext(function.apply(player));
      observableEmitter.onComplete();
    } catch (Exception e) {
      e.printStackTrace();
      observableEmitter.onError(e);
    }

  }
}
