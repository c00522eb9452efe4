package com.kwai.imsdk;

import com.kwai.imsdk.internal.ChatDispatcher;
import com.kwai.imsdk.internal.ImManagerInternal;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Reads up to end conversations of category begin into the dispatcher's cache and returns the
 * cached list itself, not a copy.
 */
final class RangeQueryTask implements Callable<List<TargetEntry>> {
    private final IMManager manager;
    private final int begin;
    private final int end;

    RangeQueryTask(IMManager manager, int begin, int end) {
        this.manager = manager;
        this.begin = begin;
        this.end = end;
    }

    @Override
    public List<TargetEntry> call() throws Exception {
        final ImManagerInternal mgr = ImManagerInternal.getInstance(manager.mSubBiz);
        ChatDispatcher.forSubBiz(mgr.mSubBiz).tryReadMessage(begin, end);
        return ChatDispatcher.forSubBiz(mgr.mSubBiz).getMessages(begin);
    }
}
