/*
 * Consumer that sets one option on the IjkMediaPlayer it receives, passing the stored type, name
 * and string value unchanged to setOption.
 */
package com.velbeno.player2;

import io.reactivex.functions.Consumer;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

final class PlayerOptionConsumer implements Consumer {
  private final int optionType;
  private final String optionName;
  private final String optionValue;

  PlayerOptionConsumer(int type, String name, String value) {
    this.optionType = type;
    this.optionName = name;
    this.optionValue = value;
  }

  @Override
  public final void accept(Object target) {
    IjkMediaPlayer player = (IjkMediaPlayer)target;
    player.setOption(this.optionType, this.optionName, this.optionValue);
  }
}
