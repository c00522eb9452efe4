package com.velbeno.media.finder;

import io.reactivex.ai;
import io.reactivex.ao;
import io.reactivex.ap;

/**
 * Stateless, so one shared INSTANCE serves every caller; it applies the same calls as
 * applyDefaultSchedulers.
 */
final class SchedulerTransformer implements ap {

    static final ap INSTANCE = new SchedulerTransformer();

    private SchedulerTransformer() {
        // empty
    }

    @Override
    public final ao a(ai upstream) {
        return upstream.n(io.reactivex.f.b.bMo()).m(io.reactivex.a.b.a_2.bJw());
    }
}
