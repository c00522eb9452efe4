/*
 * Completes a seek stream: on the first seek-complete callback it emits the owner, completes the
 * emitter, then unregisters itself so later seeks on the owner do not reach this emitter.
 */
package com.velbeno.player2;

import android.media.MediaPlayer;

import io.reactivex.ObservableEmitter;

final class SeekCompleteOnce implements MediaPlayer.OnSeekCompleteListener {
  final SystemMediaPlayer owner;
  final ObservableEmitter<? super SystemMediaPlayer> emitter;

  SeekCompleteOnce(SystemMediaPlayer owner,
                   ObservableEmitter<? super SystemMediaPlayer> emitter) {
    this.owner = owner;
    this.emitter = emitter;
  }

  @Override
  public final void onSeekComplete(MediaPlayer sender) {
    emitter.onNext(owner);
    emitter.onComplete();
    owner.getSeekCompleteListeners().remove(owner, this);
  }
}
