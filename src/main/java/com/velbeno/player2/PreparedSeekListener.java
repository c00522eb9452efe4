/*
 * Defers a seek until the player reports prepared: it unregisters itself, arms a one-shot
 * seek-complete listener on the same emitter, then seeks, so the emitter completes only after the
 * seek finishes.
 */
package com.velbeno.player2;

import android.media.MediaPlayer;

import io.reactivex.ObservableEmitter;

final class PreparedSeekListener implements MediaPlayer.OnPreparedListener {
  final SystemMediaPlayer owner;
  final long position;
  final ObservableEmitter<? super SystemMediaPlayer> emitter;

  PreparedSeekListener(SystemMediaPlayer owner, long position,
                       ObservableEmitter<? super SystemMediaPlayer> emitter) {
    this.owner = owner;
    this.position = position;
    this.emitter = emitter;
  }

  @Override
  public final void onPrepared(MediaPlayer sender) {
    // Removing first keeps a later prepare of the owner from seeking again through this listener.
    owner.getPreparedListeners().remove(owner, this);
    try {
      owner.getSeekCompleteListeners().put(owner, new SeekCompleteOnce(owner, emitter));
      owner.player.seekTo((int) position);
    } catch (Exception e) {
      e.printStackTrace();
      emitter.onError(e);
    }
  }
}
