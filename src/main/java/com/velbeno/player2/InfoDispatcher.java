/*
 * Forwards each MediaPlayer info event, with its what and extra codes, to every listener in the
 * owning player's infoListeners map.
 */
package com.velbeno.player2;

import android.media.MediaPlayer;

final class InfoDispatcher implements MediaPlayer.OnInfoListener {
	private final SystemMediaPlayer player;

	InfoDispatcher(SystemMediaPlayer player) {
		this.player = player;
	}

	@Override
	public final boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
		for (MediaPlayer.OnInfoListener item : player.infoListeners.values()) {
			item.onInfo(mediaPlayer, what, extra);
		}
		// The listeners' return values are ignored, and false is always reported.
		return false;
	}
}
