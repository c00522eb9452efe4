/*
 * A stateless consumer shared through INSTANCE; each call ignores its argument and resets the
 * started-activities count kept by LifecycleCallbacks.
 */
package com.kwai.kanas;

import io.reactivex.functions.Consumer;

final class LifecycleConsumer implements Consumer {
    static final Consumer INSTANCE = new LifecycleConsumer();

    private LifecycleConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        LifecycleCallbacks.resetActivitiesStartedCount();
    }
}
