/*
 * Detaches every callback from an IjkMediaPlayer, releases it, and then emits the released player
 * once before completing.
 */
package com.velbeno.player2;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

final class PlayerReleaser implements io.reactivex.ObservableOnSubscribe {
	private final PlayerController controller;
	private final IjkMediaPlayer player;

	PlayerReleaser(PlayerController controller, IjkMediaPlayer player) {
		this.controller = controller;
		this.player = player;
	}

	@Override
	public final void subscribe(io.reactivex.ObservableEmitter emitter) {
		try {
            // The callbacks are cleared before release() so that no listener can fire against a
            // player that is being torn down.
            player.setOnCompletionListener(null);
            player.setOnPreparedListener(null);
            player.setOnErrorListener(null);
            player.setOnBufferingUpdateListener(null);
            player.setOnInfoListener(null);
            player.setOnSeekCompleteListener(null);
            player.setOnPeriodicalQosStatListener(null);
            player.setOnLogEventListener(null);
            player.setOnVideoSizeChangedListener(null);
            player.setOnVideoTextureListener(null);
            player.release();
            // The emitted player is already released and must not be used for playback.
            emitter.onNext(player);
            emitter.onComplete();
        }
        catch (Exception e) {
			e.printStackTrace();
            // Unlike onError, tryOnError does not forward the error to the global RxJava handler
            // if the subscriber has already disposed.
            emitter.tryOnError(e);
        }
	}
}
