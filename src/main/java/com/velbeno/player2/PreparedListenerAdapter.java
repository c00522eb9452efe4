/*
 * Prepared listener installed on the native player. It marks the wrapper as prepared and no longer
 * preparing, then notifies every registered prepared listener.
 */
package com.velbeno.player2;

import java.util.Iterator;

import tv.danmaku.ijk.media.player.IMediaPlayer;

final class PreparedListenerAdapter implements IMediaPlayer.OnPreparedListener {
  private final PlayerWrapper owner;

  PreparedListenerAdapter(PlayerWrapper owner) {
    this.owner = owner;
  }

  @Override
  public final void onPrepared(IMediaPlayer mp) {
    PlayerWrapper wrapper = this.owner;
    // The flags change before the listeners run, so a listener that reads the wrapper's state
    // already sees it as prepared.
    wrapper.preparing = false;
    wrapper.prepared = true;
    Iterator target = wrapper.preparedListeners.getAll().iterator();

    while(target.hasNext()) {
      IMediaPlayer.OnPreparedListener listener = (IMediaPlayer.OnPreparedListener)target.next();
      listener.onPrepared(mp);
    }

  }
}
