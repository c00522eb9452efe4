/*
 * Ends the open stream of openAndPrepare: on the prepared callback it emits the owner, completes,
 * then removes itself from the owner's prepared listeners.
 */
package com.velbeno.player2;

import io.reactivex.ObservableEmitter;

import tv.danmaku.ijk.media.player.IMediaPlayer;

final class PreparedOnceRelay implements IMediaPlayer.OnPreparedListener {
  final KwaiMediaPlayer2 owner;
  final ObservableEmitter emitter;

  PreparedOnceRelay(KwaiMediaPlayer2 owner, ObservableEmitter emitter) {
    this.owner = owner;
    this.emitter = emitter;
  }

  @Override public final void onPrepared(IMediaPlayer preparedPlayer) {
    emitter.onNext(owner);
    emitter.onComplete();
    owner.getPreparedListeners().remove(owner, this);
  }
}
