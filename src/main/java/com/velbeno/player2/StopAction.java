/*
 * Tears down a MediaPlayer: it halts the progress ticker, mutes the player, clears all seven
 * platform callbacks on the owner's current player and drops the owner's reference before stopping
 * and releasing the given instance.
 */
package com.velbeno.player2;

import android.media.MediaPlayer;

final class StopAction implements io.reactivex.functions.Consumer<MediaPlayer> {
  private final SystemMediaPlayer player;

  StopAction(SystemMediaPlayer player) {
    this.player = player;
  }

  @Override
  public final void accept(MediaPlayer player) {
    SystemMediaPlayer owner = this.player;
    MediaPlayer mediaPlayer = player;
    owner.progressTicker.stop();
    mediaPlayer.setVolume(0, 0);
    if (owner.player != null) {
      owner.player.setOnCompletionListener(null);
      owner.player.setOnPreparedListener(null);
      owner.player.setOnErrorListener(null);
      owner.player.setOnBufferingUpdateListener(null);
      owner.player.setOnInfoListener(null);
      owner.player.setOnSeekCompleteListener(null);
      owner.player.setOnVideoSizeChangedListener(null);
    }
    owner.player = null;
    // Each call has its own catch, so a Throwable from stop still lets release run, and neither
    // reaches the caller.
    try {
      mediaPlayer.stop();
    } catch (Throwable e) {
      e.printStackTrace();
    }
    try {
      mediaPlayer.release();
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }
}
