/*
 * Turns a side effect on the raw MediaPlayer into a mapping step for runOnPlayerDeferred: it runs
 * the consumer on the given player, then yields the owning SystemMediaPlayer.
 */
package com.velbeno.player2;

import android.media.MediaPlayer;

final class DeferredPlayerActionMapper implements io.reactivex.functions.Function<MediaPlayer, SystemMediaPlayer> {
  private final SystemMediaPlayer player;
  private final io.reactivex.functions.Consumer<MediaPlayer> consumer;

  DeferredPlayerActionMapper(SystemMediaPlayer player, io.reactivex.functions.Consumer<MediaPlayer> consumer) {
    this.player = player;
    this.consumer = consumer;
  }

  @Override
  public final SystemMediaPlayer apply(MediaPlayer player) throws Exception {
    SystemMediaPlayer owner = this.player;
    // If the consumer throws, the exception leaves apply and no owner is returned.
    consumer.accept(player);
    return owner;
  }
}
