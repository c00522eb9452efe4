/*
 * Emits one value from the owner's MediaPlayer as soon as one exists, without checking the
 * prepared flag. With no player yet, a callback holding the emitter and mapper joins the owner's
 * config listeners, which PlayerPrepareEmitter runs on each newly built player before its data
 * source is set; the emitter's cancellable covers disposal.
 */
package com.velbeno.player2;

import android.media.MediaPlayer;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class QueryWhenPreparedEmitter<R> implements ObservableOnSubscribe<R> {
  private final SystemMediaPlayer player;
  private final io.reactivex.functions.Function<MediaPlayer, R> mapper;

  QueryWhenPreparedEmitter(SystemMediaPlayer player, io.reactivex.functions.Function<MediaPlayer, R> mapper) {
    this.player = player;
    this.mapper = mapper;
  }

  @Override
  public final void subscribe(ObservableEmitter<R> emitter) throws Exception {
    SystemMediaPlayer owner = this.player;
    io.reactivex.functions.Function<MediaPlayer, R> mapper = this.mapper;
    if (owner.player != null) {
      emitter.onNext(mapper.apply(owner.player));
      emitter.onComplete();
    } else {
      final MapPreparedCallback callback = new MapPreparedCallback(emitter, mapper);
      emitter.setCancellable(new ListenerRemover(owner, callback));
      owner.playerConfigListeners.put(owner, callback);
    }
  }
}
