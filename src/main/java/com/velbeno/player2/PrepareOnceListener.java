/*
 * Used by awaitPrepared: on the prepared callback it emits the owner, completes, and removes
 * itself so later prepared callbacks do not reach it.
 */
package com.velbeno.player2;

import io.reactivex.ObservableEmitter;

import tv.danmaku.ijk.media.player.IMediaPlayer;

final class PrepareOnceListener implements IMediaPlayer.OnPreparedListener {
  final KwaiMediaPlayer2 owner;
  final ObservableEmitter emitter;

  PrepareOnceListener(KwaiMediaPlayer2 owner, ObservableEmitter emitter) {
    this.owner = owner;
    this.emitter = emitter;
  }

  @Override public final void onPrepared(IMediaPlayer preparedPlayer) {
    emitter.onNext(owner);
    emitter.onComplete();
    owner.getPreparedListeners().remove(owner, this);
  }
}
