/*
 * A stateless consumer shared through INSTANCE; each call ignores its argument and runs
 * EventHelper.cleanUp.
 */
package com.kwai.kanas;

import io.reactivex.functions.Consumer;

final class StatusConsumer implements Consumer {
    static final Consumer INSTANCE = new StatusConsumer();

    private StatusConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        EventHelper.cleanUp();
    }
}
