/*
 * Emits one value computed from the owner's MediaPlayer once it is prepared. A held, prepared
 * player is mapped at once and the stream completes; otherwise a callback carrying the emitter and
 * mapper waits in the owner's prepared listeners, with a cancellable set for disposal.
 */
package com.velbeno.player2;

import android.media.MediaPlayer;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class QueryEmitter<R> implements ObservableOnSubscribe<R> {
  private final SystemMediaPlayer player;
  private final io.reactivex.functions.Function<MediaPlayer, R> mapper;

  QueryEmitter(SystemMediaPlayer player, io.reactivex.functions.Function<MediaPlayer, R> mapper) {
    this.player = player;
    this.mapper = mapper;
  }

  @Override
  public final void subscribe(ObservableEmitter<R> emitter) throws Exception {
    SystemMediaPlayer owner = this.player;
    io.reactivex.functions.Function<MediaPlayer, R> mapper = this.mapper;
    if (owner.player != null && owner.isPrepared()) {
      // A mapper exception escapes subscribe, and Observable.create routes it to the subscriber as
      // an error.
      emitter.onNext(mapper.apply(owner.player));
      emitter.onComplete();
    } else {
      PreparedCallback preparedCallback = new PreparedCallback(emitter, mapper);
      emitter.setCancellable(new PreparedListenerRemover(owner, preparedCallback));
      owner.getPreparedListeners().put(owner, preparedCallback);
    }
  }
}
