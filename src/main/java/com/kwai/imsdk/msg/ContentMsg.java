/*
 * Wraps a ProtoMessages2.Payload parsed from the record's content bytes. getText and getSummary
 * both return the payload text, or an empty string when no payload was parsed.
 */
package com.kwai.imsdk.msg;

import android.support.annotation.NonNull;

import com.kuaishou.group.proto.ProtoMessages2;
import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.imsdk.internal.conversation.MessageRecord;
import com.kwai.imsdk.internal.data.MultiFormatNotice;
import com.kwai.imsdk.internal.util.MessageUtils;

public final class ContentMsg extends BaseMessage {
    private ProtoMessages2.Payload richContent;

    private ContentMsg(int category, String targetId) {
        super(category, targetId);
    }

    public ContentMsg(MessageRecord messageRecord) {
        super(messageRecord);
        // With no content bytes, parsing is skipped and richContent stays null.
        if (messageRecord.getContentBytes() != null) {
            handleContent(messageRecord.getContentBytes());
        }
    }

    @Override
    public final String getText() {
        return getSummary();
    }

    @Override
    public final String getSummary() {
        return richContent != null ? richContent.text : "";
    }

    @NonNull
    private MultiFormatNotice toMessageData() {
        // Passes the parsed payload, which may still be null, to MessageUtils.fromProtoSession.
        return MessageUtils.fromProtoSession(richContent);
    }

    @Override
    public final void handleContent(byte[] contentBytes) {
        try {
            richContent = ProtoMessages2.Payload.parseFrom(contentBytes);
        } catch (Exception e) {
            MyLog.e(e);
        }
    }
}
