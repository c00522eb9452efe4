package com.velbeno.player2;

import android.media.MediaPlayer;

/**
 * Starts the MediaPlayer it receives and then starts the owning player's progress ticker, so
 * position updates run while playing.
 */
final class StartConsumer implements io.reactivex.functions.Consumer {
	private final SystemMediaPlayer player;

	StartConsumer(SystemMediaPlayer player) {
		this.player = player;
	}

	@Override
	public final void accept(Object object) {
        // Any value that is not a MediaPlayer throws ClassCastException here, before playback
        // starts.
        final MediaPlayer p = (MediaPlayer) object;

        p.start();
		player.progressTicker.start();
		// start listeners are iterated but not notified
		for (Object listener : player.startListeners.values()) {
		}
	}
}
