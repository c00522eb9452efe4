/*
 * Carries a custom string as the text of a MediaProto.Label serialized into the content bytes. The
 * sending constructor builds and serializes the label at once, while a message built from a record
 * gets it through handleContent. customType and customObject live only in memory and are not part
 * of the serialized bytes.
 */
package com.kwai.imsdk.msg;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.proto.MediaProto;
import com.kwai.imsdk.internal.ImManagerInternal;
import com.kwai.imsdk.internal.conversation.MessageRecord;

public final class CustomMsg extends BaseMessage {

    private int customType;
    private Object customObject;
    protected MediaProto.Label customContent;

    /**
     * @param customData 自定义信息
     */
    private CustomMsg(int category, String targetId, String customData) {
        super(category, targetId);
        mMsgType = 2;
        customContent = new MediaProto.Label();
        customContent.text = customData;

        // Serializing here keeps the content bytes in step with the label from construction on.
        setContentBytes(MessageNano.toByteArray(customContent));
    }

    public CustomMsg(MessageRecord messageRecord) {
        super(messageRecord);
    }

    @Override
    public final String getSummary() {
        ImManagerInternal.getDefaultInstance();
        return ImManagerInternal.resolveMessageName(this);
    }

    @Override
    public final void handleContent(byte[] contentBytes) {
        try {
            customContent = MediaProto.Label.parseFrom(contentBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getCustomData() {
        return customContent != null ? customContent.text : "";
    }

    private Object getCustomObject() {
        return customObject;
    }

    private void setCustomObject(Object customObject) {
        this.customObject = customObject;
    }

    private int getCustomType() {
        return customType;
    }

    private void setCustomType(int customType) {
        this.customType = customType;
    }

    @Override
    public final String getName() {
        return "custom_msg";
    }
}
