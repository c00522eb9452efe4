/*
 * Used by ReceiptManager.sendReadReceipts to pick the messages that still need a read receipt
 * sent, checking the database through MessageBiz rather than receiptCache.
 */
package com.kwai.imsdk.internal.message;

import com.kwai.imsdk.internal.group.MessageBiz;
import com.kwai.imsdk.msg.BaseMessage;

import io.reactivex.functions.Predicate;

// Messages that need to send read receipts:
// 1. Not sent from self
// 2. Has no stored receipt
public final class PendingReceiptFilter implements Predicate<BaseMessage> {
    final ReceiptManager manager;
    final String targetId;
    final int targetType;

    public PendingReceiptFilter(ReceiptManager mgr, String target, int targetT) {
        manager = mgr;
        targetId = target;
        targetType = targetT;
    }

    @Override
    public boolean test(BaseMessage o) throws Exception {
        BaseMessage message = o;
        // The database lookup runs only for messages from others, because && stops at an own
        // message.
        return ReceiptManager.isFromOthers(message)
                && MessageBiz.getInstance(manager.mSubBiz).getReceiptBySeq(targetId, targetType, message.getSeq()) == null;
    }
}
