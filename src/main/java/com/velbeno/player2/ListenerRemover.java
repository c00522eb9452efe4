/*
 * Cancellable that removes one PlayerConfigListener from the player's playerConfigListeners when
 * the Rx subscription that owns it is disposed.
 */
package com.velbeno.player2;

final class ListenerRemover implements io.reactivex.functions.Cancellable {
	private final SystemMediaPlayer player;
	private final SystemMediaPlayer.PlayerConfigListener listener;

	ListenerRemover(SystemMediaPlayer player, SystemMediaPlayer.PlayerConfigListener listener) {
		this.player = player;
		this.listener = listener;
	}

	@Override
	public final void cancel() {
		// The player itself is passed as the first argument to remove.
		player.playerConfigListeners.remove(player, listener);
	}
}
