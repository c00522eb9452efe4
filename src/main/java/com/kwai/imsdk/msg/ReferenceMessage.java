/*
 * Represents a quote reply as a protobuf Wrapper: the body carries the reply text and the header
 * carries the quoted message as a FeedItem. The text constructors build the body and record the
 * quoted seq. Before the message is stored, beforeInsert runs on a worker thread and fills a
 * missing header. It first searches the cached messages of the same target through
 * ReferenceFilter, then falls back to a local database query at that seq, and reserializes the
 * content bytes. Received messages get their wrapper from handleContent.
 */
package com.kwai.imsdk.msg;

import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;

import com.google.protobuf.nano.MessageNano;
import com.kwai.chat.components.utils.StringUtils;
import com.kuaishou.proto.MediaProto.TextInfo;
import com.kuaishou.proto.MediaProto.Wrapper;
import com.kuaishou.proto.Messages.FeedItem;
import com.kwai.imsdk.internal.ImManagerInternal;
import com.kwai.imsdk.internal.client.MessageClient;
import com.kwai.imsdk.internal.conversation.MessageEntity;
import com.kwai.imsdk.internal.conversation.MessageRecord;
import com.kwai.imsdk.internal.data.SimpleTarget;
import com.kwai.imsdk.internal.util.CollectionUtils2;
import com.kwai.imsdk.internal.util.MessageUtils;

import io.reactivex.Observable;

import java.util.List;
import java.util.NoSuchElementException;

/**
 * SDK 内置消息，引用消息
 */
public final class ReferenceMessage extends BaseMessage {

    private Wrapper referenceContent;

    /**
     * Holds the seq of the quoted message, and ReferenceFilter reads it from the same package. A
     * value of zero or less makes beforeInsert throw when the header is still empty.
     */
    long referenceSeq;

    private ReferenceMessage(int targetType, String targetId, String text) {
        super(targetType, targetId);
        mMsgType = 12;
        referenceContent = new Wrapper();
        final Wrapper.Payload content = new Wrapper.Payload();
        // Content type 0 is the only body type that getSummary decodes as text.
        content.contentType = 0;
        TextInfo info = new TextInfo();
        info.text = StringUtils.getStringNotNull(text);
        content.content = MessageNano.toByteArray(info);
        // No content bytes are set here; they are serialized only when setReference or
        // beforeInsert attaches a header.
        referenceContent.body = content;
    }

    public ReferenceMessage(MessageRecord msg) {
        super(msg);
    }

    /**
     * 设置引用消息
     */
    private void setReference(@NonNull BaseMessage message) {
        referenceContent.header = MessageUtils.messageToProto(message);
        setContentBytes(MessageNano.toByteArray(referenceContent));
    }

    /**
     * 设置引用消息实体
     */
    private void setReference(@NonNull MessageEntity referenceEntity) {
        referenceContent.header = MessageUtils.toProto(referenceEntity, mTargetType);
        setContentBytes(MessageNano.toByteArray(referenceContent));
    }

    /**
     * 引用消息
     *
     * @param referenceSeq 被引用消息的消息序列
     * @param copyText     文本
     */
    private ReferenceMessage(int targetType, String targetId, @NonNull long referenceSeq, String copyText) {
        this(targetType, targetId, copyText);
        this.referenceSeq = referenceSeq;
    }

    /**
     * 获取消息概要
     */
    @Override
    public final String getSummary() {
        String result = "";
        // Body type 0 yields the decoded text, or an empty string if decoding fails. A null
        // wrapper, a missing body or any other type falls back to the resolved message name.
        if (referenceContent != null && referenceContent.body != null &&
                referenceContent.body.contentType == 0) {
            try {
                TextInfo textMsg = TextInfo.parseFrom(referenceContent.body.content);
                result = textMsg.text;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            result = ImManagerInternal.getDefaultInstance().resolveMessageName(this);
        }
        return result;
    }

    @Override
    public final void handleContent(byte[] contentBytes) {
        try {
            referenceContent = Wrapper.parseFrom(contentBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @WorkerThread
    @Override
    public final void beforeInsert(String key) {
        // A header already present, from setReference or a parsed payload, skips both lookups.
        if (referenceContent.header == null) {
            if (referenceSeq <= 0) {
                throw new IllegalArgumentException("reference msg refer nothing...");
            }
            BaseMessage cacheMessage;
            try {
                // blockingFirst throws NoSuchElementException when no cached message matches,
                // which routes control to the database query below.
                cacheMessage = (BaseMessage) Observable
                        .fromIterable(ImManagerInternal.getInstance(key).getCachedMessages(new SimpleTarget(mTargetType, mTarget)))
                        .filter(new ReferenceFilter(this))
                        .blockingFirst();
            } catch (NoSuchElementException e) {
                // 缓存中没有被引用的消息，改为查询本地数据库
                cacheMessage = null;
            }
            if (cacheMessage != null) {
                referenceContent.header = MessageUtils.messageToProto(cacheMessage);
                setContentBytes(MessageNano.toByteArray(referenceContent));
            } else {
                // Requests messages for this target with referenceSeq and a count of 1, and uses
                // the first entry returned as the header.
                List<MessageEntity> messages = MessageClient.getInstance(key).getLatestLocalMessages(mTarget, mTargetType, referenceSeq, 1);
                if (CollectionUtils2.size(messages) > 0) {
                    MessageEntity messageEntity = messages.get(0);
                    referenceContent.header = MessageUtils.toProto(messageEntity, mTargetType);
                    setContentBytes(MessageNano.toByteArray(referenceContent));
                } else if (referenceContent.header == null) {
                    throw new IllegalArgumentException("reference msg refer nothing...");
                }
            }
        }
    }

    private boolean matchesReference(BaseMessage message) throws Exception {
        return message.getOutboundStatus() != 2 && message.getSeq() == referenceSeq;
    }

    private FeedItem getReferenceContent() {
        return referenceContent == null ? null : referenceContent.header;
    }
}
