/*
 * Relays each IjkMediaPlayer video size change to every listener in the controller's
 * videoSizeListeners map, passing width, height and both sar values unchanged.
 */
package com.velbeno.player2;

import tv.danmaku.ijk.media.player.IMediaPlayer;

final class IjkVideoSizeDispatcher implements IMediaPlayer.OnVideoSizeChangedListener {
	private final PlayerController controller;

	IjkVideoSizeDispatcher(PlayerController controller) {
		this.controller = controller;
	}

	@Override
	public final void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarFirst, int sarSecond) {
		// The loop runs on the thread that delivers the callback, so each listener is called in
		// turn on that thread.
		for (IMediaPlayer.OnVideoSizeChangedListener item : controller.videoSizeListeners.values()) {
			item.onVideoSizeChanged(mp, width, height, sarFirst, sarSecond);
		}
	}
}
