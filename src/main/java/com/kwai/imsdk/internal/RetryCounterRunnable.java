/*
 * Runs one step of the auth retry cycle using the manager's request counter. Action 2 asks the
 * login callback for fresh auth info, and action 0 resets the counter to zero. Any other action,
 * or a missing login callback, does nothing.
 */
package com.kwai.imsdk.internal;

final class RetryCounterRunnable implements Runnable {
    final ImManagerInternal manager;
    final int action;

    RetryCounterRunnable(ImManagerInternal manager, int action) {
        this.manager = manager;
        this.action = action;
    }

    @Override
    public final void run() {
        if (ImManagerInternal.loginCallback == null) {
            return;
        }
        if (action == 2) {
            // Counts 0 to 3 pass, so at most four requests follow a reset. The counter rises
            // before each request.
            if (manager.requestCounter.intValue() > 3) {
                return;
            }
            manager.requestCounter.incrementAndGet();
            ImManagerInternal.loginCallback.requestAuthInfo(new RetryListener(this));
        } else if (action == 0) {
            manager.requestCounter.set(0);
        }
    }
}
