/*
 * Seeks to a fixed position once the controller is ready. It seeks at once if prepared, and
 * otherwise defers the seek until preparation finishes.
 */
package com.velbeno.player2;

final class SeekOnSubscribe implements io.reactivex.ObservableOnSubscribe {
	private final PlayerController controller;
	private final long position;

	SeekOnSubscribe(PlayerController controller, long position) {
		this.controller = controller;
		this.position = position;
	}

	@Override
	public final void subscribe(io.reactivex.ObservableEmitter emitter) {
		SeekOnceListener listener = new SeekOnceListener(controller, emitter);
		if (controller.player != null && controller.isPrepared()) {
			// The one-shot completion listener is registered before seekTo so that a fast seek
			// completion cannot be missed.
			controller.getSeekCompleteListeners().add(controller, listener);
			controller.player.seekTo(position);
		}
		else {
			// Without a prepared player, the position and emitter are handed to a prepared
			// listener that performs the seek later.
			controller.getPreparedListeners().add(controller, new SeekAfterPrepareListener(controller, position, emitter));
		}
	}
}
