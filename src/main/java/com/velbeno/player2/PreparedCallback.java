/*
 * A prepared listener that maps the prepared MediaPlayer, emits the result once and completes the
 * emitter.
 */
package com.velbeno.player2;

import android.media.MediaPlayer;

final class PreparedCallback implements MediaPlayer.OnPreparedListener {
	private final io.reactivex.ObservableEmitter emitter;
	private final io.reactivex.functions.Function mapper;

	PreparedCallback(io.reactivex.ObservableEmitter emitter, io.reactivex.functions.Function mapper) {
		this.emitter = emitter;
		this.mapper = mapper;
	}

	@Override
	public final void onPrepared(MediaPlayer player) {
		try {
			Object apply = mapper.apply(player);
			emitter.onNext(apply);
			emitter.onComplete();
		}
		catch (Exception e) {
			e.printStackTrace();
			emitter.onError(e);
		}
	}
}
