/*
 * Seeks the owner's player to a position and emits the owner only after the seek completes. A
 * held, prepared player gets a one-shot seek-complete listener and an immediate seekTo; otherwise
 * a PreparedSeekListener waits in the prepared listeners and does both steps later.
 */
package com.velbeno.player2;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class SeekEmitter implements ObservableOnSubscribe<SystemMediaPlayer> {
  private final SystemMediaPlayer player;
  private final long position;

  SeekEmitter(SystemMediaPlayer player, long position) {
    this.player = player;
    this.position = position;
  }

  @Override
  public final void subscribe(ObservableEmitter<SystemMediaPlayer> emitter) {
    SystemMediaPlayer owner = this.player;
    long milliseconds = this.position;
    SeekCompleteOnce once = new SeekCompleteOnce(owner, emitter);
    if (owner.player != null && owner.isPrepared()) {
      owner.getSeekCompleteListeners().put(owner, once);
      owner.player.seekTo((int) milliseconds);
    } else {
      owner.getPreparedListeners().put(owner,
              new PreparedSeekListener(owner, milliseconds, emitter));
    }
  }
}
