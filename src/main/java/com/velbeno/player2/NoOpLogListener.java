/*
 * Shared stateless log listener that discards every message. PlayerPrepareSource registers its
 * single static instance only on debug or loggable builds.
 */
package com.velbeno.player2;

import tv.danmaku.ijk.media.player.IMediaPlayer;

final class NoOpLogListener implements IMediaPlayer.OnLogEventListener {
  static final IMediaPlayer.OnLogEventListener noOpListener = new NoOpLogListener();

  private NoOpLogListener() {}

  @Override
  public final void onLogEvent(IMediaPlayer player, String message) {}
}
