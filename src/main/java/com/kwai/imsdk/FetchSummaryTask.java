package com.kwai.imsdk;

import com.kwai.imsdk.internal.client.MessageClient;

import java.util.concurrent.Callable;

/**
 * Sums the unread counts of the single-chat and group conversations in the default category 0.
 * The sum is 0 while no user is logged in.
 */
final class FetchSummaryTask implements Callable<Integer> {
    private final IMManager manager;

    FetchSummaryTask(IMManager manager) {
        this.manager = manager;
    }

    @Override
    public Integer call() throws Exception {
        return MessageClient.getInstance(manager.mSubBiz).getUnreadCount(0);
    }
}
