/*
 * Cancellable that, when the subscription it is attached to is disposed, detaches one
 * OnPreparedListener from the owning wrapper's prepared listeners. That listener then receives no
 * later onPrepared calls.
 */
package com.velbeno.player2;

import io.reactivex.functions.Cancellable;

import tv.danmaku.ijk.media.player.IMediaPlayer;

final class CancelPreparedRemoval implements Cancellable {
    private final PlayerWrapper owner;
    private final IMediaPlayer.OnPreparedListener listener;

    CancelPreparedRemoval(PlayerWrapper owner, IMediaPlayer.OnPreparedListener listener) {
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
