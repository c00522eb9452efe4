/*
 * Maps a URL to an Observable that either reuses the current player or opens the URL anew,
 * depending on the restart and keepPrepared flags.
 */
package com.velbeno.player2;

final class PlayUrlMapper implements io.reactivex.functions.Function {
	private final PlayerController controller;
	private final boolean restart;
	private final boolean keepPrepared;

	PlayUrlMapper(PlayerController controller, boolean restart, boolean keepPrepared) {
		this.controller = controller;
		this.restart = restart;
		this.keepPrepared = keepPrepared;
	}

	@Override
	public final Object apply(Object value) {
		String url = (String) value;
		// Reuse is possible only when a player exists and its data source equals the URL. A null
		// URL throws here once a player exists.
		if (controller.player != null && url.equals(controller.player.getDataSource())) {
			// restart is checked before keepPrepared, so it wins when both are set, and the
			// controller is emitted at once as prepared.
			if (restart) {
				controller.prepared = true;
				controller.preparing = false;
				return io.reactivex.Observable.just(controller);
			}
			if (keepPrepared) {
				return controller.awaitPrepared();
			}
		}
		// This branch is reached for a different URL, a missing player, or the same URL with both
		// flags false.
		return controller.open(url);
	}
}
