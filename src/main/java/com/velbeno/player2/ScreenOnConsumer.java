/*
 * Consumer that sets whether the IjkMediaPlayer keeps the screen on during playback from the
 * stored flag. PlayerPrepareSource turns this on for every new player.
 */
package com.velbeno.player2;

import io.reactivex.functions.Consumer;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

final class ScreenOnConsumer implements Consumer {
  private final boolean screenOn;

  ScreenOnConsumer(boolean screenOn) {
    this.screenOn = screenOn;
  }

  @Override
  public final void accept(Object target) {
    IjkMediaPlayer player = (IjkMediaPlayer)target;
    player.setScreenOnWhilePlaying(this.screenOn);
  }
}
