/*
 * Forwards the native player's completion callback to VideoPlayer.onCompletion, which marks
 * playback completed.
 */
package com.velbeno.player;

import tv.danmaku.ijk.media.player.IMediaPlayer;

final class CompletionListener implements IMediaPlayer.OnCompletionListener {

	private final VideoPlayer player;

	CompletionListener(VideoPlayer player) {
		this.player = player;
	}

	@Override
	public void onCompletion(IMediaPlayer mp) {
		player.onCompletion();
	}
}
