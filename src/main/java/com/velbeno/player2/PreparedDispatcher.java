/*
 * Relays the platform prepared callback to each prepared listener held by the owning
 * SystemMediaPlayer, where seek, query and prepare waiters register themselves.
 */
package com.velbeno.player2;

import android.media.MediaPlayer;

final class PreparedDispatcher implements MediaPlayer.OnPreparedListener {
  private final SystemMediaPlayer player;

  PreparedDispatcher(SystemMediaPlayer player) {
    this.player = player;
  }

  @Override
  public final void onPrepared(MediaPlayer sender) {
    for (MediaPlayer.OnPreparedListener onPreparedListener : player.preparedListeners.values()) {
      onPreparedListener.onPrepared(sender);
    }
  }
}
