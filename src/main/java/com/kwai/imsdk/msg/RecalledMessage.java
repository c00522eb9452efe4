/*
 * Represents a recall notice whose payload is a protobuf Composite. Its primary part holds the
 * recalled message and its secondary part the notice for the recall. handleContent parses the
 * stored bytes. getRecalledMessage then lazily turns the primary part into a message through the
 * internal converter and MessageFactory2, caches it, and gives it this notice's local sort seq so
 * both sort at the same position.
 */
package com.kwai.imsdk.msg;

import android.support.annotation.NonNull;

import com.kuaishou.proto.MediaProto.Composite;
import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.imsdk.internal.ImManagerInternal;
import com.kwai.imsdk.internal.MessageFactory2;
import com.kwai.imsdk.internal.conversation.MessageRecord;
import com.kwai.imsdk.internal.data.MultiFormatNotice;

import com.kwai.imsdk.internal.util.MessageUtils;

/**
 * SDK 内置消息，表示撤回消息
 */
public final class RecalledMessage extends BaseMessage {

    private Composite recalledContent;
    private BaseMessage recalledMessage;

    private RecalledMessage(int targetType, String targetId) {
        super(targetType, targetId);
    }

    public RecalledMessage(MessageRecord msg) {
        super(msg);
    }

    @Override
    public final String getSummary() {
        return ImManagerInternal.getDefaultInstance().resolveMessageName(this);
    }

    @Override
    public final String getName() {
        return "recalled_msg";
    }

    @Override
    public final void handleContent(byte[] contentBytes) {
        try {
            recalledContent = Composite.parseFrom(contentBytes);
        } catch (Exception e) {
            MyLog.e(e);
        }
    }

    /**
     * 获取撤回信息
     */
    @NonNull
    private MultiFormatNotice getRecallInfo() {
        // handleContent must have parsed a payload first, because this reads recalledContent
        // directly.
        return MessageUtils.fromProtoSession(recalledContent.secondary);
    }

    /**
     * 获取被撤回的那一条消息
     */
    @NonNull
    private BaseMessage getRecalledMessage() {
        // The recalled message is built once and cached, so a later handleContent call does not
        // rebuild it.
        if (recalledMessage == null) {
            recalledMessage = MessageFactory2.createMessage(
                    com.kwai.imsdk.internal.message.MessageUtils.convertToMessage(null, recalledContent.primary, mTarget, mTargetType));
            recalledMessage.setLocalSortSeq(mLocalSortSeq);
        }
        return recalledMessage;
    }
}
