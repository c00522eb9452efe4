/*
 * Stateless shared listener that ignores video size changes; VideoPlayer installs it by default on
 * each player it opens.
 */
package com.velbeno.player;

import tv.danmaku.ijk.media.player.IMediaPlayer;

final class NoOpVideoSizeListener implements IMediaPlayer.OnVideoSizeChangedListener {

	static final IMediaPlayer.OnVideoSizeChangedListener INSTANCE = new NoOpVideoSizeListener();

	private NoOpVideoSizeListener() {

	}

	@Override
	public void onVideoSizeChanged(IMediaPlayer mp
		, int width
		, int height
		, int sarNum
		, int sarDen) {
		//nop
	}
}
