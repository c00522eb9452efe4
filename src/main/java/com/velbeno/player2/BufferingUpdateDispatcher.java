/*
 * Forwards each MediaPlayer buffering update to every listener held in the owning player's
 * bufferingListeners map, in the map's iteration order.
 */
package com.velbeno.player2;

import android.media.MediaPlayer;

final class BufferingUpdateDispatcher implements MediaPlayer.OnBufferingUpdateListener {
	private final SystemMediaPlayer player;

	BufferingUpdateDispatcher(SystemMediaPlayer player) {
		this.player = player;
	}

	@Override
	public final void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
		// The same mediaPlayer and percent reach each listener unchanged.
		for (MediaPlayer.OnBufferingUpdateListener item : player.bufferingListeners.values()) {
			item.onBufferingUpdate(mediaPlayer, percent);
		}
	}
}
