/*
 * Fans one platform completion callback out to every completion listener stored on the owning
 * SystemMediaPlayer, passing the same sender through.
 */
package com.velbeno.player2;

import android.media.MediaPlayer;

final class CompletionDispatcher implements MediaPlayer.OnCompletionListener {
  private final SystemMediaPlayer player;

  CompletionDispatcher(SystemMediaPlayer player) {
    this.player = player;
  }

  @Override
  public final void onCompletion(MediaPlayer sender) {
    for (MediaPlayer.OnCompletionListener listener : player.completionListeners.values()) {
      listener.onCompletion(sender);
    }
  }
}
