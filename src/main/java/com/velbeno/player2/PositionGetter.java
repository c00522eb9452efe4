/*
 * Stateless shared mapper that reads the MediaPlayer's current playback position and returns it as
 * a Long, widening the int milliseconds.
 */
package com.velbeno.player2;

import android.media.MediaPlayer;

final class PositionGetter implements io.reactivex.functions.Function<MediaPlayer, Long> {
  static final io.reactivex.functions.Function<MediaPlayer, Long> INSTANCE = new PositionGetter();

  private PositionGetter() {
  }

  @Override
  public final Long apply(MediaPlayer player) {
    return (long) player.getCurrentPosition();
  }
}
