package com.velbeno.player2;

/**
 * Shared consumer, reached through INSTANCE, that discards any value it receives.
 */
final class NoOpObjectConsumer implements io.reactivex.functions.Consumer {
	static final io.reactivex.functions.Consumer INSTANCE = new NoOpObjectConsumer();

	private NoOpObjectConsumer() {
	}

	@Override
	public final void accept(Object o) {

	}
}
