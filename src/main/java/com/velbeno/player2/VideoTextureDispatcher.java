/*
 * Relays each IjkMediaPlayer video texture callback, carrying the SurfaceTexture and an int value,
 * to every listener in the controller's videoTextureListeners map.
 */
package com.velbeno.player2;

import android.graphics.SurfaceTexture;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

final class VideoTextureDispatcher implements IjkMediaPlayer.OnVideoTextureListener {
	private final PlayerController controller;

	VideoTextureDispatcher(PlayerController controller) {
		this.controller = controller;
	}

	@Override
	public final void onVideoTextureAvailable(IMediaPlayer mp, SurfaceTexture surface, int value) {
		// The same SurfaceTexture instance is passed to every listener.
		for (IjkMediaPlayer.OnVideoTextureListener item : controller.videoTextureListeners.values()) {
			item.onVideoTextureAvailable(mp, surface, value);
		}
	}
}
