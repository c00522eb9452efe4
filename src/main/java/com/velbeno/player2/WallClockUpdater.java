/*
 * Consumer that pushes a wall-clock value, fixed at construction, into each IjkMediaPlayer it
 * receives.
 */
package com.velbeno.player2;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

final class WallClockUpdater implements io.reactivex.functions.Consumer {
	private final long wallClock;

	/**
	 * Each accept call passes this same stored value.
	 */
	WallClockUpdater(long wallClock) {
		this.wallClock = wallClock;
	}

	@Override
	public final void accept(Object player) {
		((IjkMediaPlayer) player).updateCurrentWallClock(wallClock);
	}
}
