/*
 * Starts the IjkMediaPlayer it receives and then starts the controller's progress ticker, so
 * progress updates resume together with playback.
 */
package com.velbeno.player2;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

final class IjkStartConsumer implements io.reactivex.functions.Consumer {
	private final PlayerController controller;

	IjkStartConsumer(PlayerController controller) {
		this.controller = controller;
	}

	@Override
	public final void accept(Object value) {
        // The value must be an IjkMediaPlayer; any other type throws ClassCastException before
        // playback starts.
        IjkMediaPlayer p = (IjkMediaPlayer) value;
		p.start();
        controller.progressTicker.start();
		// start listeners are iterated but not notified
		for (Object listener : controller.startListeners.values()) {
		}
	}

}
