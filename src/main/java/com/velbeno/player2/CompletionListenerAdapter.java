/*
 * Completion listener installed on the native player that passes each end-of-playback event to
 * every listener in the wrapper's completionListeners. Unlike the prepared and error adapters, it
 * leaves the wrapper's state flags untouched.
 */
package com.velbeno.player2;

import java.util.Iterator;

import tv.danmaku.ijk.media.player.IMediaPlayer;

final class CompletionListenerAdapter implements IMediaPlayer.OnCompletionListener {
  private final PlayerWrapper owner;

  CompletionListenerAdapter(PlayerWrapper owner) {
    this.owner = owner;
  }

  @Override
  public final void onCompletion(IMediaPlayer mp) {
    Iterator target = this.owner.completionListeners.getAll().iterator();

    while(target.hasNext()) {
      IMediaPlayer.OnCompletionListener listener = (IMediaPlayer.OnCompletionListener)target.next();
      listener.onCompletion(mp);
    }

  }
}
