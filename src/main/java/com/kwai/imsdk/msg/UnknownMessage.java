/*
 * Stands in for a message type the client cannot decode. It ignores the payload and shows the
 * record's subject as both text and summary, or the shared defaultSummary when that subject is
 * empty.
 */
package com.kwai.imsdk.msg;

import android.text.TextUtils;

import com.kwai.imsdk.internal.conversation.MessageRecord;

/**
 * 未知消息
 */
public final class UnknownMessage extends BaseMessage {
    /**
     * 未知消息占位提示文案
     */
    public static String defaultSummary = "";

    public UnknownMessage(MessageRecord msg) {
        super(msg);
    }

    @Override
    public final void handleContent(byte[] contentBytes) {
        // do nothing
    }

    /**
     * @return 消息概要
     */
    @Override
    public final String getText() {
        return getSummary();
    }

    @Override
    public final String getSummary() {
        // defaultSummary is a mutable static shared by all instances, so changing it affects every
        // summary computed afterwards.
        return TextUtils.isEmpty(mUnknownTip) ? defaultSummary : mUnknownTip;
    }
}
