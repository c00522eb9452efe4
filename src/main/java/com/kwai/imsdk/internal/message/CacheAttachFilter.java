/*
 * Acts as the filter step of ReceiptManager.attachReceiptFromDb, deciding from receiptCache alone
 * whether a message's receipt must come from the database.
 */
package com.kwai.imsdk.internal.message;

import com.kwai.imsdk.internal.data.MessageReceipt;
import com.kwai.imsdk.msg.BaseMessage;

import io.reactivex.functions.Predicate;

// Attaches cached receipts to messages and keeps the messages
// whose receipts still have to be read from the database.
public final class CacheAttachFilter implements Predicate<BaseMessage> {
    final ReceiptManager manager;
    final int targetType;
    final String targetId;

    public CacheAttachFilter(ReceiptManager mgr, int targetT, String target) {
        manager = mgr;
        targetType = targetT;
        targetId = target;
    }

    @Override
    public boolean test(BaseMessage o) throws Exception {
        BaseMessage message = o;
        // No database fallback here, unlike ReceiptManager.getCachedReceipt.
        MessageReceipt cachedStatus = manager.receiptCache.get(ReceiptManager.buildCacheKey(targetType, targetId, message.getSeq()));

        if (ReceiptManager.isFromOthers(message)) {
            message.setReceiptStatus(
                    cachedStatus != null
                            ? cachedStatus :
                            ReceiptManager.createReceipt(message.getSeq(), message.getTarget(), message.getTargetType(), false)
            );
            // attachReceiptFromDb overwrites the default attached here if the database returns a
            // receipt for this seq.
            return cachedStatus == null;
        } else {
            if (cachedStatus == null
                    || cachedStatus.getUnreadCount() != 0
                    && !ReceiptManager.isWithinWindow(cachedStatus.getServerTime())) {
                // An own message cached with unread count 2 and a server time 5 s old is kept for
                // the database and gets nothing attached here.
                return true;
            } else {
                message.setReceiptStatus(cachedStatus);
                return false;
            }
        }
    }
}
