/*
 * Deletes the cached conversation for one target through the ConversationBiz instance chosen by
 * the manager's mSubBiz, which is read when the task runs rather than when it is built.
 */
package com.kwai.imsdk.internal;

import com.kwai.imsdk.internal.group.ConversationBiz;

public final class ClearCacheRunnable implements Runnable {
    final ImManagerInternal manager;
    final String target;

    public ClearCacheRunnable(ImManagerInternal manager, String target) {
        this.manager = manager;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ConversationBiz.getInstance(this.manager.mSubBiz).deleteByTarget(this.target);
    }
}
