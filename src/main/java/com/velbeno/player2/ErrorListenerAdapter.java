/*
 * Error listener installed on the native player. It clears the wrapper's preparing and prepared
 * flags, offers the error to the registered listeners and reports whether any of them handled it.
 */
package com.velbeno.player2;

import java.util.Iterator;

import tv.danmaku.ijk.media.player.IMediaPlayer;

final class ErrorListenerAdapter implements IMediaPlayer.OnErrorListener {
  private final PlayerWrapper owner;

  ErrorListenerAdapter(PlayerWrapper owner) {
    this.owner = owner;
  }

  @Override
  public final boolean onError(IMediaPlayer mp, int what, int extra) {
    PlayerWrapper wrapper = this.owner;
    boolean handled = false;
    // The flags are reset before any listener runs, so a listener that reads the wrapper's state
    // already sees it as not prepared.
    wrapper.preparing = false;
    wrapper.prepared = false;
    Iterator iterator = wrapper.errorListeners.getAll().iterator();

    while(iterator.hasNext()) {
      IMediaPlayer.OnErrorListener listener = (IMediaPlayer.OnErrorListener)iterator.next();
      // Once a listener has handled the error, the remaining ones are skipped.
      handled = handled || listener.onError(mp, what, extra);
    }

    // Returns false when no listener is registered or when none of them returned true.
    return handled;
  }
}
