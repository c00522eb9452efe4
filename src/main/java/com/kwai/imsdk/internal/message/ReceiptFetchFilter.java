package com.kwai.imsdk.internal.message;

import com.kwai.imsdk.internal.data.MessageReceipt;
import com.kwai.imsdk.msg.BaseMessage;

import io.reactivex.functions.Predicate;

import java.util.List;

// Keeps the messages whose receipts must be fetched and collects
// the receipts of all other messages into the given list.
public final class ReceiptFetchFilter implements Predicate<BaseMessage> {
    final ReceiptManager manager;
    final String targetId;
    final int targetType;

    // Collects the receipts that need no fetch.
    final List receipts;

    public ReceiptFetchFilter(ReceiptManager mgr, String target, int targetT,
                       List results) {
        manager = mgr;
        targetId = target;
        targetType = targetT;
        receipts = results;
    }

    @Override
    public boolean test(BaseMessage o) throws Exception {
        BaseMessage message = o;

        // An own message with unread count 2 updated 5 s ago is fetched. One with unread 0, or
        // updated 0.5 s ago, is collected as is.
        MessageReceipt receiptStatus = manager.getCachedReceipt(targetId, targetType, message.getSeq());

        // Messages from others get a default receipt when none is stored.
        if (ReceiptManager.isFromOthers(message)) {
            // Others' messages are never fetched. A missing receipt becomes a default with unread
            // count 1, built from the message's own target.
            receipts.add(
                    receiptStatus == null
                            ? ReceiptManager.createReceipt(message.getSeq(),
                            message.getTarget(), message.getTargetType(), false)
                            : receiptStatus
            );
            return false;
        } else {
            // Fetch unless the receipt has no unread count left or was updated recently
            if (receiptStatus == null
                    || receiptStatus.getUnreadCount() != 0
                    && !ReceiptManager.isWithinWindow(receiptStatus.getServerTime())) {
                // Shall fetch
                return true;
            } else {
                // Completed, collect
                receipts.add(receiptStatus);
                return false;
            }
        }
    }
}
