/*
 * Builds and reads a merged-forward message whose payload is a protobuf ItemList of the forwarded
 * messages. The outgoing constructor converts the given messages to proto items, serializes the
 * list into the content bytes and sets type 13. The record constructor leaves forwardContent null
 * until handleContent parses the stored bytes. getSummary renders the parsed list one line per
 * item and falls back to the type name when nothing was parsed.
 */
package com.kwai.imsdk.msg;

import android.text.TextUtils;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.proto.Messages.ItemList;
import com.kuaishou.proto.Messages.FeedItem;
import com.kwai.imsdk.internal.conversation.MessageRecord;
import com.kwai.imsdk.internal.util.MessageUtils;

import java.util.List;

/**
 * SDK 内置消息，合并转发消息
 */
public final class ForwardMessage extends BaseMessage {

    private ItemList forwardContent;

    public ForwardMessage(int targetType, String targetId, List<BaseMessage> messages) {
        super(targetType, targetId);
        mMsgType = 13;
        forwardContent = new ItemList();
        // The content bytes are serialized once, right after this conversion, so they reflect the
        // list exactly as built here.
        forwardContent.items = MessageUtils.toProtoArray(messages);
        setContentBytes(MessageNano.toByteArray(forwardContent));
    }

    public ForwardMessage(MessageRecord msg) {
        super(msg);
    }

    private ItemList getForwardContent() {
        return forwardContent;
    }

    @Override
    public final String getName() {
        return "forward_msg";
    }

    @Override
    public final String getSummary() {
        String summary;
        // Null items are skipped. Example: items with uids 7 and 9, where the second has an empty
        // title, produce the header line, then "7:" plus the first title, then "9:...", each line
        // ending in a newline.
        if (forwardContent != null) {
            StringBuilder builder = new StringBuilder("消息转发\n");
            if (forwardContent.items == null) {
                summary = getName();
            } else {
                for (FeedItem item : forwardContent.items) {
                    if (item != null) {
                        builder.append(item.attachment.uid).append(":")
                            .append(TextUtils.isEmpty(item.title) ? "..." : item.title)
                            .append("\n");
                    }
                }
                summary = builder.toString();
            }
        } else {
            summary = getName();
        }
        return summary;
    }

    @Override
    public final void handleContent(byte[] contentBytes) {
        try {
            // On a parse failure the stack trace is printed and forwardContent keeps its previous
            // value. For a received message that value is null, so getSummary returns the type
            // name.
            forwardContent = ItemList.parseFrom(contentBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
