/*
 * Shared stateless RxJava consumer that calls TickHandler.onTick() for every item, ignoring the
 * item itself.
 */
package com.kwai.kanas;

import io.reactivex.functions.Consumer;

final class TickConsumer implements Consumer {

    static final Consumer $instance = new TickConsumer();

    private TickConsumer() {
    }

    /**
     * @param tick not used
     */
    @Override
    public final void accept(Object tick) {
        TickHandler.onTick();
    }
}
