/*
 * Pairs a stats item context with a stats event operation in public fields, plus the inherited
 * sub-biz.
 */
package com.kwai.imsdk.internal.request;

import com.kuaishou.stats.proto.StatsProto;

public final class OutboundRequest extends BizRequest {
    public StatsProto.Item context;
    public StatsProto.Event operation;

    public OutboundRequest(StatsProto.Item context,
                           StatsProto.Event operation) {
        this.context = context;
        this.operation = operation;
    }
}
