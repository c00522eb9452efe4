/*
 * Each time it runs, passes the fixed RelationConstants.SUCCESS_RESULT, Integer 1, to the
 * callback's onSuccess; it takes no input.
 */
package com.kwai.middleware.artorias;

import com.kwai.middleware.azeroth.device.Callback;

final class IntegerSuccessRunnable implements Runnable {
    private final Callback callback;

    IntegerSuccessRunnable(Callback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        this.callback.onSuccess(RelationConstants.SUCCESS_RESULT);
    }
}
