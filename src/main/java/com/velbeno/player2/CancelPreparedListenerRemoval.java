/*
 * Cancellable set by ApplyOnPreparedSource. When the subscriber disposes before preparation, it
 * removes the PrepareMapListener from the wrapper's prepared listeners, so the mapper is never
 * applied for it.
 */
package com.velbeno.player2;

import io.reactivex.functions.Cancellable;

import tv.danmaku.ijk.media.player.IMediaPlayer;

final class CancelPreparedListenerRemoval implements Cancellable {
  private final PlayerWrapper owner;
  private final IMediaPlayer.OnPreparedListener listener;

  CancelPreparedListenerRemoval(PlayerWrapper owner, IMediaPlayer.OnPreparedListener listener) {
    this.owner = owner;
    this.listener = listener;
  }

  @Override
  public final void cancel() {
    PlayerWrapper wrapper = this.owner;
    IMediaPlayer.OnPreparedListener preparedListener = this.listener;
    wrapper.getPreparedListeners().remove(wrapper, preparedListener);
  }
}
