/*
 * On subscription, registers a one-shot prepared listener bound to the emitter and arranges for it
 * to be removed when the subscription is disposed.
 */
package com.velbeno.player2;

final class ListenerRegistrar implements io.reactivex.ObservableOnSubscribe {
	private final PlayerController controller;

	ListenerRegistrar(PlayerController controller) {
		this.controller = controller;
	}

	@Override
	public final void subscribe(io.reactivex.ObservableEmitter emitter) {
		PrepareOnceListener listener = new PrepareOnceListener(controller, emitter);
		controller.getPreparedListeners().add(controller, listener);
		// Without this cancellable, a disposed subscription would leave the listener registered on
		// the controller.
		emitter.setCancellable(new CancelPreparedRemoval(controller, listener));
	}
}
