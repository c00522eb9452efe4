/*
 * Relays each IjkMediaPlayer log event string to every listener in the controller's
 * logEventListeners map, in the map's iteration order.
 */
package com.velbeno.player2;

import tv.danmaku.ijk.media.player.IMediaPlayer;

final class LogEventDispatcher implements IMediaPlayer.OnLogEventListener {
	private final PlayerController controller;

	LogEventDispatcher(PlayerController controller) {
		this.controller = controller;
	}

	@Override
	public final void onLogEvent(IMediaPlayer mp, String what) {
		for (IMediaPlayer.OnLogEventListener item : controller.logEventListeners.values()) {
			item.onLogEvent(mp, what);
		}
	}
}
