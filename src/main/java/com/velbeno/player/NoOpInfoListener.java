/*
 * Shared info listener that ignores every event and reports each one as handled by returning true.
 */
package com.velbeno.player;

import tv.danmaku.ijk.media.player.IMediaPlayer;

final class NoOpInfoListener implements IMediaPlayer.OnInfoListener {

	static final IMediaPlayer.OnInfoListener INSTANCE = new NoOpInfoListener();

	private NoOpInfoListener() {

	}
	@Override
	public boolean onInfo(IMediaPlayer mp, int what, int extra) {
		return true;
	}

}
