/*
 * Pauses the IjkMediaPlayer it receives and stops the controller's progress ticker, so progress
 * updates halt together with playback.
 */
package com.velbeno.player2;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

final class IjkPauseConsumer implements io.reactivex.functions.Consumer {
	private final PlayerController controller;

	IjkPauseConsumer(PlayerController controller) {
		this.controller = controller;
	}

	@Override
	public final void accept(Object value) {
		// The value must be an IjkMediaPlayer; any other type throws ClassCastException before
		// anything is paused.
		IjkMediaPlayer p = (IjkMediaPlayer) value;


		p.pause();
        controller.progressTicker.stop();
		// pause listeners are iterated but not notified
		for (Object listener : controller.pauseListeners.values()) {
		}
	}
}
