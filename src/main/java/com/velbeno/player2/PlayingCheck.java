/*
 * Function that reports as a Boolean whether an IjkMediaPlayer is actually playing.
 */
package com.velbeno.player2;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

final class PlayingCheck implements io.reactivex.functions.Function {
	static final io.reactivex.functions.Function INSTANCE = new PlayingCheck();

	private PlayingCheck() {
	}

	@Override
	public final Object apply(Object value) {
        IjkMediaPlayer player = (IjkMediaPlayer) value;
		// isPlaying() is queried only when the player is still valid, because && short-circuits.
		return player.isMediaPlayerValid() && player.isPlaying();
	}
}
