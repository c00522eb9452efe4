/*
 * A config listener that bridges one callback into an Rx stream: it maps the MediaPlayer it
 * receives, emits the result once and completes.
 */
package com.velbeno.player2;

import android.media.MediaPlayer;

final class MapPreparedCallback implements SystemMediaPlayer.PlayerConfigListener {
	private final io.reactivex.ObservableEmitter emitter;
	private final io.reactivex.functions.Function mapper;

	MapPreparedCallback(io.reactivex.ObservableEmitter emitter, io.reactivex.functions.Function mapper) {
		this.emitter = emitter;
		this.mapper = mapper;
	}

	@Override
	public final void configure(MediaPlayer player) {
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
