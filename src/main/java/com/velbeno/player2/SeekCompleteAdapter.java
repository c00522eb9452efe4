/*
 * Seek-complete listener installed on the native player. It relays each finished seek to every
 * listener in the wrapper's seekCompleteListeners, reading getAll afresh for each event.
 */
package com.velbeno.player2;

import java.util.Iterator;

import tv.danmaku.ijk.media.player.IMediaPlayer;

final class SeekCompleteAdapter implements IMediaPlayer.OnSeekCompleteListener {
  private final PlayerWrapper owner;

  SeekCompleteAdapter(PlayerWrapper owner) {
    this.owner = owner;
  }

  @Override
  public final void onSeekComplete(IMediaPlayer mp) {
    Iterator target = this.owner.seekCompleteListeners.getAll().iterator();

    while(target.hasNext()) {
      IMediaPlayer.OnSeekCompleteListener listener = (IMediaPlayer.OnSeekCompleteListener)target.next();
      listener.onSeekComplete(mp);
    }

  }
}
