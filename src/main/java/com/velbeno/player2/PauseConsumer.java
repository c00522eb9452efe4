/*
 * Pauses the MediaPlayer it receives and stops the owning player's progress ticker, so position
 * updates stop together with playback.
 */
package com.velbeno.player2;

import android.media.MediaPlayer;

final class PauseConsumer implements io.reactivex.functions.Consumer {
	private final SystemMediaPlayer player;

	PauseConsumer(SystemMediaPlayer player) {
		this.player = player;
	}

	@Override
	public final void accept(Object value) {
		// Any value that is not a MediaPlayer throws ClassCastException here.
		MediaPlayer p = (MediaPlayer) value;
		p.pause();
		player.progressTicker.stop();
		// pause listeners are iterated but not notified
		for (Object listener : player.pauseListeners.values()) {
		}
	}
}
