package com.velbeno.player2;

import android.media.MediaPlayer;

/**
 * Cancellable that unregisters one prepared listener from the player when the Rx subscription
 * holding it is disposed.
 */
final class PreparedListenerRemover implements io.reactivex.functions.Cancellable {
	private final SystemMediaPlayer player;
	private final MediaPlayer.OnPreparedListener listener;

	PreparedListenerRemover(SystemMediaPlayer player, MediaPlayer.OnPreparedListener listener) {
		this.player = player;
		this.listener = listener;
	}

	@Override
	public final void cancel() {
		// The player is passed as the owner argument of remove.
		player.getPreparedListeners().remove(player, listener);
	}
}
