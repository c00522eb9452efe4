/*
 * When the MediaPlayer reports it is prepared, marks the owning player as prepared and emits that
 * player once before completing.
 */
package com.velbeno.player2;

import android.media.MediaPlayer;

final class PreparedStateEmitter implements MediaPlayer.OnPreparedListener {
	private final SystemMediaPlayer player;
	private final io.reactivex.ObservableEmitter emitter;

	PreparedStateEmitter(SystemMediaPlayer player, io.reactivex.ObservableEmitter emitter) {
		this.player = player;
		this.emitter = emitter;
	}

	@Override
	public final void onPrepared(MediaPlayer mediaPlayer) {
		// preparing is cleared before prepared is set, so that no observer sees both flags true
		// together.
		player.preparing = false;
		player.prepared = true;
		emitter.onNext(player);
		emitter.onComplete();
	}
}
