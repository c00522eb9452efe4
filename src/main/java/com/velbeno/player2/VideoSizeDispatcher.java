package com.velbeno.player2;

import android.media.MediaPlayer;

/**
 * Forwards each MediaPlayer video size change, as width and height, to every listener in the
 * owning player's videoSizeListeners map.
 */
final class VideoSizeDispatcher implements MediaPlayer.OnVideoSizeChangedListener {
	private final SystemMediaPlayer player;

	VideoSizeDispatcher(SystemMediaPlayer player) {
		this.player = player;
	}

	@Override
	public final void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
		for (MediaPlayer.OnVideoSizeChangedListener item : player.videoSizeListeners.values()) {
			item.onVideoSizeChanged(mediaPlayer, width, height);
		}
	}
}
