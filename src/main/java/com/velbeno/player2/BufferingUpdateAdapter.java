/*
 * The one buffering listener installed on the native player. It forwards each percent update to
 * every listener in the wrapper's bufferingUpdateListeners, reading getAll afresh for each event.
 */
package com.velbeno.player2;

import java.util.Iterator;

import tv.danmaku.ijk.media.player.IMediaPlayer;

final class BufferingUpdateAdapter implements IMediaPlayer.OnBufferingUpdateListener {
  private final PlayerWrapper owner;

  BufferingUpdateAdapter(PlayerWrapper owner) {
    this.owner = owner;
  }

  @Override
  public final void onBufferingUpdate(IMediaPlayer mp, int percent) {
    Iterator target = this.owner.bufferingUpdateListeners.getAll().iterator();

    while(target.hasNext()) {
      IMediaPlayer.OnBufferingUpdateListener listener = (IMediaPlayer.OnBufferingUpdateListener)target.next();
      listener.onBufferingUpdate(mp, percent);
    }

  }
}
