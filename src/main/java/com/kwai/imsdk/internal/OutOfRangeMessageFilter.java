/*
 * Filters a stream of messages, passing on only non-null messages whose type code fails the
 * ImConstants.isCodeInRange check.
 */
package com.kwai.imsdk.internal;

import com.kwai.imsdk.internal.constants.ImConstants;
import com.kwai.imsdk.msg.BaseMessage;

import io.reactivex.functions.Predicate;

final class OutOfRangeMessageFilter implements Predicate
{
    final ImManagerInternal owner;

    OutOfRangeMessageFilter(ImManagerInternal owner) {
        this.owner = owner;
    }

    @Override
    public final boolean test(Object object)
            throws Exception
    {
        BaseMessage message = (BaseMessage) object;
        // A null message is dropped rather than checked, so it never reaches the range test.
        return ((message != null) && (!ImConstants.isCodeInRange(message.getMsgType())));
    }

    private static boolean filterMessage(BaseMessage message)
            throws Exception
    {
        return ((message != null) && (!ImConstants.isCodeInRange(message.getMsgType())));
    }
}
