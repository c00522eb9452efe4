/*
 * Consumer that sets the stored maximum buffer time on the IjkMediaPlayer it receives. Any other
 * argument type fails the cast with ClassCastException.
 */
package com.velbeno.player2;

import io.reactivex.functions.Consumer;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

final class BufferTimeMaxConsumer implements Consumer {
  private final long bufferTimeMax;

  BufferTimeMaxConsumer(long bufferTimeMax) {
    this.bufferTimeMax = bufferTimeMax;
  }

  @Override
  public final void accept(Object target) {
    ((IjkMediaPlayer) target).setBufferTimeMax(this.bufferTimeMax);
  }
}
