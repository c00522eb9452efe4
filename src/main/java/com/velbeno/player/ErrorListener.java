/*
 * Forwards native player errors to VideoPlayer.handleError, whose true result tells the player the
 * error was handled.
 */
package com.velbeno.player;

import tv.danmaku.ijk.media.player.IMediaPlayer;

final class ErrorListener implements IMediaPlayer.OnErrorListener {

	private final VideoPlayer player;

	ErrorListener(VideoPlayer player) {
		this.player = player;
	}

	@Override
	public boolean onError(IMediaPlayer mp, int what, int extra) {
		return player.handleError(what, extra);
	}
}
