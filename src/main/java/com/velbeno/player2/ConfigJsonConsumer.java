/*
 * Consumer that hands the stored JSON configuration string, unchanged, to setConfigJson on the
 * IjkMediaPlayer it receives.
 */
package com.velbeno.player2;

import io.reactivex.functions.Consumer;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

final class ConfigJsonConsumer implements Consumer {
  private final String configJson;

  ConfigJsonConsumer(String configJson) {
    this.configJson = configJson;
  }

  @Override
  public final void accept(Object target) {
    IjkMediaPlayer player = (IjkMediaPlayer)target;
    player.setConfigJson(this.configJson);
  }
}
