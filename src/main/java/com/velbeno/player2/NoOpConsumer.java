/*
 * Shared consumer, reached through INSTANCE, that ignores every value it is given.
 */
package com.velbeno.player2;

final class NoOpConsumer implements io.reactivex.functions.Consumer {
	static final io.reactivex.functions.Consumer INSTANCE = new NoOpConsumer();

	private NoOpConsumer() {
	}

	@Override
	public final void accept(Object o) {

	}
}
