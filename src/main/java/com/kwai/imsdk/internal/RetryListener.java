/*
 * Auth listener used by a retry. New auth info logs in through MessageSDKClient with the manager's
 * sid, while a logout raises the request counter, bringing the retry limit closer.
 */
package com.kwai.imsdk.internal;

import com.kwai.imsdk.AuthInfo;
import com.kwai.imsdk.AuthListener;
import com.kwai.imsdk.internal.client.MessageSDKClient;

final class RetryListener implements AuthListener {
    final RetryCounterRunnable runnable;

    RetryListener(RetryCounterRunnable runnable) {
        this.runnable = runnable;
    }

    public final void onAuthInfo(AuthInfo info) {
        MessageSDKClient.login(info.mUserId, ImManagerInternal.getSid(), info.mToken, info.mSecurity);
    }

    public final void onLogout() {
        runnable.manager.requestCounter.incrementAndGet();
    }
}
