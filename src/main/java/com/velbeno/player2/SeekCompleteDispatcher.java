package com.velbeno.player2;

import android.media.MediaPlayer;

/**
 * Forwards each MediaPlayer seek completion to every listener in the owning player's
 * seekCompleteListeners map.
 */
final class SeekCompleteDispatcher implements MediaPlayer.OnSeekCompleteListener {
	private final SystemMediaPlayer player;

	SeekCompleteDispatcher(SystemMediaPlayer player) {
		this.player = player;
	}

	@Override
	public final void onSeekComplete(MediaPlayer mediaPlayer) {
		// Listeners are called in the map's iteration order.
		for (MediaPlayer.OnSeekCompleteListener item : player.seekCompleteListeners.values()) {
			item.onSeekComplete(mediaPlayer);
		}
	}
}
