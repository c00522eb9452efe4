/*
 * Callable that requests the read-receipt details of a sent message in the conversation given by
 * entry. The reply's two user arrays are sized into a MessageReceipt, which is saved through
 * ReceiptManager and then set on the message. Both arrays are turned into id-string lists for
 * ReceiptDetails. An empty reply throws MessageSDKException(-1) before anything is saved.
 */
package com.kwai.imsdk;

import android.util.Pair;

import com.kuaishou.proto.ProtoMessages;
import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.chat.sdk.client.MessageSDKException;
import com.kwai.imsdk.internal.client.MessageClient;
import com.kwai.imsdk.internal.data.MessageReceipt;
import com.kwai.imsdk.internal.message.ReceiptManager;
import com.kwai.imsdk.msg.BaseMessage;

import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Fetches who read and who did not read a message, stores the counts as the message's receipt and
 * returns both user lists.
 */
final class ReceiptDetailCallable implements Callable<ReceiptDetails> {
    private final IMManager manager;
    private final TargetEntry entry;
    private final BaseMessage message;

    ReceiptDetailCallable(IMManager manager, TargetEntry entry, BaseMessage message) {
        this.manager = manager;
        this.entry = entry;
        this.message = message;
    }

    @Override
    public ReceiptDetails call() throws Exception {
        final ReceiptManager receiptManager = ReceiptManager.getInstance(manager.mSubBiz);
        final int targetType = entry.getTargetType();
        final String target = entry.getTarget();
        // The request is keyed by the message's seq and made through the MessageClient of the
        // receipt manager's sub-business, on the calling thread.
        final Pair<ProtoMessages.AppUser[], ProtoMessages.AppUser[]> response = MessageClient.getInstance(receiptManager.mSubBiz)
                .getReceiptDetails(target, targetType, message.getSeq());
        // first holds the readers, second the others; only both empty counts as a failure.
        if (response.first.length == 0 && response.second.length == 0) {
            MyLog.e("MessageSDKClient.fetchMessageReceiptDetailWithResponse return empty");
            throw new MessageSDKException(-1, "server bad result.");
        }
        // The counts are the array sizes: 3 readers and 2 others give a read count of 3 and an
        // unread count of 2.
        final MessageReceipt receipt = new MessageReceipt(target, targetType, message.getSeq())
                .setReadCount(response.first.length)
                .setUnreadCount(response.second.length);
        // The message's receipt status changes only after a successful save; a failed save is only
        // logged, and the user lists are still returned.
        if (receiptManager.saveReceipt(receipt, true)) {
            message.setReceiptStatus(receipt);
        } else {
            MyLog.e("KwaiMessageReceiptManager.fetchReceiptMessageStatus update DB after fetch detail failed!");
        }
        // fromArray emits synchronously and in array order, so blockingGet returns at once and the
        // lists keep the server's order.
        final List<String> read = Observable.fromArray(response.first).map(ReceiptManager.UID_TO_STRING).toList().blockingGet();
        final List<String> unread = Observable.fromArray(response.second).map(ReceiptManager.UID_TO_STRING).toList().blockingGet();
        return new ReceiptDetails(read, unread);
    }
}
