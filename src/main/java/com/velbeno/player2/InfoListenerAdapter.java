/*
 * Info listener installed on the native player that forwards each info event, with its what and
 * extra codes, to every registered info listener.
 */
package com.velbeno.player2;

import java.util.Iterator;

import tv.danmaku.ijk.media.player.IMediaPlayer;

final class InfoListenerAdapter implements IMediaPlayer.OnInfoListener {
  private final PlayerWrapper owner;

  InfoListenerAdapter(PlayerWrapper owner) {
    this.owner = owner;
  }

  @Override
  public final boolean onInfo(IMediaPlayer mp, int what, int extra) {
    Iterator target = this.owner.infoListeners.getAll().iterator();

    while(target.hasNext()) {
      IMediaPlayer.OnInfoListener listener = (IMediaPlayer.OnInfoListener)target.next();
      listener.onInfo(mp, what, extra);
    }

    // The listeners' return values are ignored, and false is always reported back to the player.
    return false;
  }
}
