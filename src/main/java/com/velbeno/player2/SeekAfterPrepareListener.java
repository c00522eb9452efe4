package com.velbeno.player2;

import io.reactivex.ObservableEmitter;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Deferred seek for a player that was not yet prepared. It removes itself first, so the seek is
 * issued at most once. As for a prepared player, the seek completion emits the owner and
 * completes; a failure goes to the emitter.
 */
final class SeekAfterPrepareListener implements IMediaPlayer.OnPreparedListener {
  final KwaiMediaPlayer2 owner;
  final long position;
  final ObservableEmitter emitter;

  SeekAfterPrepareListener(KwaiMediaPlayer2 owner, long toSeek, ObservableEmitter emitter) {
    this.owner = owner;
    this.position = toSeek;
    this.emitter = emitter;
  }

  @Override public final void onPrepared(IMediaPlayer preparedPlayer) {
    owner.getPreparedListeners().remove(owner, this);
    try {
      owner.getSeekCompleteListeners().put(owner, new SeekOnceListener(owner, emitter));
      owner.player.seekTo(position);
    } catch (Exception e) {
      e.printStackTrace();

      emitter.onError(e);
    }
  }
}
