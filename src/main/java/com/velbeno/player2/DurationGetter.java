/*
 * Stateless shared mapper that reads a MediaPlayer's duration and widens the int milliseconds to a
 * boxed Long for query streams.
 */
package com.velbeno.player2;

import android.media.MediaPlayer;

final class DurationGetter implements io.reactivex.functions.Function<MediaPlayer, Long> {
  static final io.reactivex.functions.Function<MediaPlayer, Long> INSTANCE = new DurationGetter();

  private DurationGetter() {
  }

  @Override
  public final Long apply(MediaPlayer player) {
    return (long) player.getDuration();
  }
}
