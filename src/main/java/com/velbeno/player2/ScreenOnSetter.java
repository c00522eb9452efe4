/*
 * Consumer that applies one fixed screen-on-while-playing flag to whichever MediaPlayer it
 * receives, used through a deferred player action.
 */
package com.velbeno.player2;

import android.media.MediaPlayer;

final class ScreenOnSetter implements io.reactivex.functions.Consumer<MediaPlayer> {
  private final boolean screenOn;

  ScreenOnSetter(boolean screenOn) {
    this.screenOn = screenOn;
  }

  @Override
  public final void accept(MediaPlayer player) {
    MediaPlayer mediaPlayer = player;
    mediaPlayer.setScreenOnWhilePlaying(screenOn);
  }
}
