package com.kwai.imsdk.internal.message;

import com.kwai.imsdk.msg.BaseMessage;

import io.reactivex.functions.Function;

// Extracts the seqs of the messages left by FetchPredicate.
public final class FetchSeqMapper implements Function<BaseMessage, Long> {
    final ReceiptManager manager;

    public FetchSeqMapper(ReceiptManager mgr) {
        manager = mgr;
    }

    @Override
    public Long apply(BaseMessage o) throws Exception {
        return o.getSeq();
    }
}
