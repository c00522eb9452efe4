package com.velbeno.player2;

import android.media.MediaPlayer;

/**
 * Cancellable that removes one OnPreparedListener from the player's prepared listeners when its
 * subscription is disposed.
 */
final class PreparedRemover implements io.reactivex.functions.Cancellable {
	private final SystemMediaPlayer player;
	private final MediaPlayer.OnPreparedListener listener;

	PreparedRemover(SystemMediaPlayer player, MediaPlayer.OnPreparedListener listener) {
		this.player = player;
		this.listener = listener;
	}

	@Override
	public final void cancel() {
		player.getPreparedListeners().remove(player, listener);
	}
}
