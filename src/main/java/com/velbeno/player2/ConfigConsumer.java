/*
 * Consumer that passes the stored KwaiPlayerConfig to setConfig on the IjkMediaPlayer it receives.
 * Any other argument type fails the cast with ClassCastException.
 */
package com.velbeno.player2;

import com.kwai.player.KwaiPlayerConfig;

import io.reactivex.functions.Consumer;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

final class ConfigConsumer implements Consumer {
  private final KwaiPlayerConfig config;

  ConfigConsumer(KwaiPlayerConfig config) {
    this.config = config;
  }

  @Override
  public final void accept(Object target) {
    IjkMediaPlayer player = (IjkMediaPlayer)target;
    player.setConfig(this.config);
  }
}
