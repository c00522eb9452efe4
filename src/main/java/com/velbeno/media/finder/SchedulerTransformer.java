/*
 * A single shared SingleTransformer that makes a Single do its work on the io scheduler and
 * deliver its result on the Android main thread. MediaStoreUtils hands it out through
 * getSchedulerTransformer.
 */
package com.velbeno.media.finder;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

final class SchedulerTransformer implements SingleTransformer {

    static final SingleTransformer INSTANCE = new SchedulerTransformer();

    private SchedulerTransformer() {
        // empty
    }

    @Override
    public final SingleSource apply(Single upstream) {
        // subscribeOn sets where the upstream work runs, and observeOn sets where the downstream
        // callbacks run.
        return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
