/*
 * Completes one seek stream from seek or SeekAfterPrepareListener: on seek completion it emits the
 * owner, completes, and removes itself from the owner's seek listeners.
 */
package com.velbeno.player2;

import io.reactivex.ObservableEmitter;

import tv.danmaku.ijk.media.player.IMediaPlayer;

final class SeekOnceListener implements IMediaPlayer.OnSeekCompleteListener {
  final KwaiMediaPlayer2 owner;
  final ObservableEmitter emitter;

  SeekOnceListener(KwaiMediaPlayer2 owner, ObservableEmitter emitter) {
    this.owner = owner;
    this.emitter = emitter;
  }

  @Override public final void onSeekComplete(IMediaPlayer iMediaPlayer) {
    emitter.onNext(owner);
    emitter.onComplete();
    owner.getSeekCompleteListeners().remove(owner, this);
  }
}
