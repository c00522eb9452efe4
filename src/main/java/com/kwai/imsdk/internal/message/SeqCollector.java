package com.kwai.imsdk.internal.message;

import com.kwai.imsdk.msg.BaseMessage;

import io.reactivex.functions.Function;

import java.util.List;

// Collect messages to send receipts and extract their seqs.
// Actual filtering work is done in PendingReceiptFilter.
public final class SeqCollector implements Function<BaseMessage, Long> {
    final ReceiptManager manager;
    final List messages;

    public SeqCollector(ReceiptManager mgr, List msgs) {
        manager = mgr;
        messages = msgs;
    }

    @Override
    public Long apply(BaseMessage message) throws Exception {
        messages.add(message);
        return message.getSeq();
    }
}
