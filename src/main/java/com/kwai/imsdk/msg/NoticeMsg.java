/*
 * Text message whose text falls back to the inherited mText whenever the parsed text is empty, for
 * example when no TextInfo was parsed and the parent returns an empty string.
 */
package com.kwai.imsdk.msg;

import android.text.TextUtils;

import com.kwai.imsdk.internal.conversation.MessageRecord;

public class NoticeMsg extends TextMsg {

    public NoticeMsg(int category, String groupId, String text) {
        super(category, groupId, text);
    }

    public NoticeMsg(int category, String groupId, String text, byte[] extra) {
        super(category, groupId, text, extra);
    }

    public NoticeMsg(MessageRecord messageRecord) {
        super(messageRecord);
    }

    @Override
    public String getText() {
        return TextUtils.isEmpty(super.getText()) ? mText : super.getText();
    }
}
