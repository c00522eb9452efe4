/*
 * Runs the deferred query for queryStream. On the prepared callback it applies the stored function
 * to the player, then emits the result and completes, or reports the failure. Then it removes
 * itself from the owner's prepared listeners so later callbacks skip it.
 */
package com.velbeno.player2;

import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Function;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

final class PrepareMapListener implements IMediaPlayer.OnPreparedListener {

  final KwaiMediaPlayer2 owner;
  final ObservableEmitter emitter;
  final Function function;

  PrepareMapListener(KwaiMediaPlayer2 owner,
                     ObservableEmitter emitter,
                     Function function) {
    this.owner = owner;
    this.emitter = emitter;
    this.function = function;
  }

  @Override public final void onPrepared(IMediaPlayer playerPrepared) {
    try {
      emitter.onNext(function.apply((IjkMediaPlayer) playerPrepared));
      emitter.onComplete();
    } catch (Exception e) {
      e.printStackTrace();

      emitter.onError(e);
    }

    owner.getPreparedListeners().remove(this.owner, this);
  }
}
