/*
 * Stores text as a MediaProto.TextInfo serialized into the content bytes; the sending constructors
 * build it, and handleContent parses it for messages built from a record. appendAtInfo adds
 * reminder items to the inherited Reminders and returns this, so calls can be chained. getSummary
 * returns the inherited mText rather than the parsed text.
 */
package com.kwai.imsdk.msg;

import android.support.annotation.NonNull;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.proto.MediaProto;
import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.chat.components.utils.StringUtils;
import com.kwai.imsdk.internal.conversation.MessageRecord;
import com.kwai.imsdk.internal.conversation.ReminderItem;
import com.kwai.imsdk.internal.conversation.Reminders;

import java.io.Serializable;

public class TextMsg extends BaseMessage implements Serializable {

    private static final long serialVersionUID = -4972703869671537669L;
    private MediaProto.TextInfo mTextContent;

    /**
     * @param text 文本内容
     */
    public TextMsg(int category, String targetId, String text) {
        // Delegates with a null extra.
        this(category,targetId,text,null);
    }

    /**
     * @param text 文本内容
     */
    public TextMsg(int category, String targetId, String text, byte[] extra) {
        super(category, targetId);
        mMsgType = 0;
        this.mExtra = extra;
        mTextContent = new MediaProto.TextInfo();
        // StringUtils.getStringNotNull keeps a null text out of the proto field.
        mTextContent.text = StringUtils.getStringNotNull(text);

        setContentBytes(MessageNano.toByteArray(mTextContent));
    }

    public TextMsg(MessageRecord messageRecord) {
        super(messageRecord);
    }

    @Override
    public String getSummary() {
        return mText;
    }

    @Override
    public void handleContent(byte[] contentBytes) {
        try {
            mTextContent = MediaProto.TextInfo.parseFrom(contentBytes);
        } catch (Exception e) {
            // A parse failure prints the stack trace and leaves mTextContent unchanged; if it was
            // null, getText returns an empty string.
            e.printStackTrace();
        }
    }

    @Override
    public String getText() {
        return mTextContent != null ? mTextContent.text : "";
    }

    public TextMsg appendAtInfo(@NonNull String targetId, int type, int start, int length) throws NullPointerException {
        // Type 2 only logs a warning, and the item is still added.
        if (type == 2) {
            MyLog.w("TextMsg", this.mTextContent + " KwaiIMConstants.RemindType.AT_USER AND uid = NULL");
        }

        // Reminders are created on first use; each call appends one item without checking for
        // duplicates.
        if (mReminder == null) {
            mReminder = new Reminders();
        }

        ReminderItem item = new ReminderItem();
        item.mTargetId = targetId;
        item.mType = type;
        item.startIndex = start;
        item.mLength = length;
        mReminder.items.add(item);
        return this;
    }
}
