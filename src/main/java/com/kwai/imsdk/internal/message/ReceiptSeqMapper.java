package com.kwai.imsdk.internal.message;

import com.kwai.imsdk.msg.BaseMessage;

import io.reactivex.functions.Function;

// Extracts the seqs of the messages left by ReceiptFetchFilter, whose receipts are fetched.
public final class ReceiptSeqMapper implements Function<BaseMessage, Long> {
    final ReceiptManager manager;

    public ReceiptSeqMapper(ReceiptManager mgr) {
        manager = mgr;
    }

    @Override
    public Long apply(BaseMessage o) throws Exception {
        return o.getSeq();
    }
}
