/*
 * Carries a target id, a target type and a seq, each final and set once, plus the mutable
 * inherited sub-biz.
 */
package com.kwai.imsdk.internal.request;

public final class TargetSeqRequest extends BizRequest {
    public final String mTargetId;
    public final int mTargetType;
    public final long seq;

    public TargetSeqRequest(String targetId, int type, long seq) {
        this.mTargetId = targetId;
        this.mTargetType = type;
        this.seq = seq;
    }
}
