/*
 * Carries a history query's arguments to a background thread and runs it there through
 * ImManagerInternal.loadMessages for the owning IMManager's sub-business, returning its Boolean
 * and message-list pair.
 */
package com.kwai.imsdk;

import android.util.Pair;

import com.kwai.imsdk.internal.ImManagerInternal;
import com.kwai.imsdk.msg.BaseMessage;

import java.util.List;
import java.util.concurrent.Callable;

final class MessageQueryCallable implements Callable<Pair<Boolean, List<BaseMessage>>> {
    final IMManager manager;
    final TargetEntry target;
    final long seq;
    final int count;
    /**
     * IMManager fills ascending from its previous flag and limit from its status value.
     */
    final boolean ascending;
    final int limit;

    MessageQueryCallable(IMManager manager, TargetEntry target, long seq, int count, boolean ascending, int limit) {
        this.manager = manager;
        this.target = target;
        this.seq = seq;
        this.count = count;
        this.ascending = ascending;
        this.limit = limit;
    }

    @Override
    public Pair<Boolean, List<BaseMessage>> call() throws Exception {
        // Fields go to loadMessages in constructor order, resolved through this manager's
        // sub-business.
        return ImManagerInternal.getInstance(manager.mSubBiz).loadMessages(this.target, this.seq, this.count, this.ascending, this.limit);
    }
}
