package com.kwai.imsdk;

import com.kwai.imsdk.internal.ImManagerInternal;
import com.kwai.imsdk.internal.client.MessageClient;

import java.util.concurrent.Callable;

/**
 * Removes a conversation on the server and locally, keeping its stored messages. On success the
 * chat manager caches forget it.
 */
final class RemoveTargetTask implements Callable<Boolean> {
    private final IMManager manager;
    private final TargetEntry target;

    RemoveTargetTask(IMManager manager, TargetEntry target) {
        this.manager = manager;
        this.target = target;
    }

    @Override
    public Boolean call() throws Exception {
        final ImManagerInternal managerInternal = ImManagerInternal.getInstance(manager.mSubBiz);
        // Without a stored conversation the unset constant stands for the category.
        final boolean success = MessageClient.getInstance(managerInternal.mSubBiz).removeSession(
                target.getTarget(), target.getTargetType(),
                target.entry != null ? target.entry.getCategoryId() : -2147389650,
                false);
        if (success) {
            managerInternal.currentChatManager = null;
            // The cache key is the target type followed by the target id, e.g. "0123".
            managerInternal.chatManagerCache.remove(target.getTargetType() + target.getTarget());
        }
        return success;
    }
}
