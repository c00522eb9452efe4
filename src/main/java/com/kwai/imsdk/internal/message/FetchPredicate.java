package com.kwai.imsdk.internal.message;

import com.kwai.imsdk.internal.data.MessageReceipt;
import com.kwai.imsdk.msg.BaseMessage;

import io.reactivex.functions.Predicate;

// Keeps own messages that have no receipt, or whose receipt still has
// unread readers and was not updated recently.
public final class FetchPredicate implements Predicate<BaseMessage> {
    final ReceiptManager manager;
    final String targetId;
    final int targetType;

    public FetchPredicate(ReceiptManager mgr, String target, int targetT) {
        manager = mgr;
        targetId = target;
        targetType = targetT;
    }

    @Override
    public boolean test(BaseMessage o) throws Exception {
        BaseMessage message = o;
        // Looked up for every message, including others' messages that are then skipped.
        MessageReceipt receiptStatus = manager.getCachedReceipt(targetId, targetType, message.getSeq());

        if (ReceiptManager.isFromOthers(message)) {
            // Messages from others are skipped
            return false;
        } else {
            // Unread count 3 updated 5 s ago is fetched. Unread 0, or an update 0.5 s ago, is not
            // fetched. A default receipt always counts as recent.
            boolean shouldFetch = receiptStatus == null
                    || receiptStatus.getUnreadCount() != 0
                    && !ReceiptManager.isWithinWindow(receiptStatus.getServerTime());

            return shouldFetch;
        }
    }
}
