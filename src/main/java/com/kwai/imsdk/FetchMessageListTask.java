package com.kwai.imsdk;

import com.kwai.imsdk.internal.ChatDispatcher;
import com.kwai.imsdk.internal.ImManagerInternal;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Loads every conversation of one category into the dispatcher's cache and returns a copy of the
 * cached list, so the caller's changes never reach the cache.
 */
final class FetchMessageListTask implements Callable<List<TargetEntry>> {
    private final IMManager manager;
    private final int type;

    FetchMessageListTask(IMManager manager, int type) {
        this.manager = manager;
        this.type = type;
    }

    @Override
    public List<TargetEntry> call() throws Exception {
        final ImManagerInternal mgr = ImManagerInternal.getInstance(manager.mSubBiz);
        ChatDispatcher.forSubBiz(mgr.mSubBiz).tryReadMessage(type, Integer.MAX_VALUE);
        final List<TargetEntry> list = ChatDispatcher.forSubBiz(mgr.mSubBiz).getMessages(type);
        return list == null ? null : new ArrayList<>(list);
    }
}
