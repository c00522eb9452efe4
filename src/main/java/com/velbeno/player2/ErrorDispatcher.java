/*
 * Handles a MediaPlayer error by first stopping the wrapped player and then passing the error
 * codes to each registered error listener.
 */
package com.velbeno.player2;

import android.media.MediaPlayer;

final class ErrorDispatcher implements MediaPlayer.OnErrorListener {
	private final SystemMediaPlayer player;

	ErrorDispatcher(SystemMediaPlayer player) {
		this.player = player;
	}

	@Override
	public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
		try {
			player.player.stop();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		for (MediaPlayer.OnErrorListener item : player.errorListeners.values()) {
			item.onError(mediaPlayer, what, extra);
		}
		// Returning false reports the error as unhandled, so MediaPlayer goes on to call its
		// completion listener.
		return false;
	}
}
