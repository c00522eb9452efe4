/*
 * Runnable that resets and then releases one native player, so VideoPlayer can run that teardown
 * on a ThreadPool.
 */
package com.velbeno.player;

import tv.danmaku.ijk.media.player.IMediaPlayer;

final class PlayerReleaser implements Runnable {

	private final IMediaPlayer player;

	PlayerReleaser(IMediaPlayer player) {
		this.player = player;
	}

	@Override
	public void run() {
		IMediaPlayer releasing = this.player;
		releasing.reset();
		releasing.release();
	}
}
