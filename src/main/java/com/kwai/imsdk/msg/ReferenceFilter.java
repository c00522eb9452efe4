/*
 * An RxJava predicate that accepts the cached message a ReferenceMessage quotes: one whose
 * outbound status is not 2 and whose seq equals the owner's referenceSeq.
 */
package com.kwai.imsdk.msg;

import io.reactivex.functions.Predicate;

final class ReferenceFilter implements Predicate {
    private final ReferenceMessage owner;

    ReferenceFilter(final ReferenceMessage owner) {
        this.owner = owner;
    }

    @Override
    public final boolean test(final Object it) {
        // Each element must be a BaseMessage, or the cast throws.
        BaseMessage message = (BaseMessage) it;
        return message.getOutboundStatus() != 2 && message.getSeq() == owner.referenceSeq;
    }
}
