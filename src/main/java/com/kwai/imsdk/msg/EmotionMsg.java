/*
 * Builds an emotion message by copying an EmotionPackage2 into a MediaProto.Media and serializing
 * it as the content bytes; a message built from a record gets its Media through handleContent
 * instead. getSummary reads emotionContent directly, so one of those two paths must have set it
 * first. A parse failure swaps in an empty Media, which sends getSummary to resolveMessageName.
 */
package com.kwai.imsdk.msg;

import android.text.TextUtils;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.proto.MediaProto;
import com.kwai.imsdk.emotion.EmotionPackage2;
import com.kwai.imsdk.internal.ImManagerInternal;
import com.kwai.imsdk.internal.conversation.MessageRecord;

public final class EmotionMsg extends BaseMessage {

    private int emotionFlag;
    private MediaProto.Media emotionContent;

    private EmotionMsg(int category, String targetId, EmotionPackage2 emotionPackage) {
        super(category, targetId);

        this.emotionContent = new MediaProto.Media();
        this.emotionContent.endpoints = emotionPackage.detailItems;
        // Null or empty strings from the package become empty strings, so null never reaches these
        // proto string fields.
        this.emotionContent.id = TextUtils.isEmpty(emotionPackage.mId) ? "" : emotionPackage.mId;
        this.emotionContent.height = emotionPackage.mHeight;
        this.emotionContent.width = emotionPackage.mWidth;
        this.emotionContent.description = TextUtils.isEmpty(emotionPackage.mEmotionPackageId) ? "" : emotionPackage.mEmotionPackageId;
        this.emotionContent.name = TextUtils.isEmpty(emotionPackage.mEmotionName) ? "" : emotionPackage.mEmotionName;
        this.emotionContent.type = emotionPackage.mType;
        this.emotionContent.subtitles = toProtoItems(emotionPackage.languageTexts);

        setContentBytes(MessageNano.toByteArray(this.emotionContent));
        mMsgType = 5;
    }

    public EmotionMsg(MessageRecord messageRecord) {
        super(messageRecord);
        mMsgType = 5;
    }

    private int getEmotionFlag() {
        return emotionFlag;
    }

    private void setEmotionFlag(int emotionFlag) {
        this.emotionFlag = emotionFlag;
    }

    @Override
    public final String getSummary() {
        if (TextUtils.isEmpty(this.emotionContent.name)) {
            ImManagerInternal.getDefaultInstance();
            return ImManagerInternal.resolveMessageName(this);
        }
        // A named emotion is shown in brackets, so the name smile gives [smile].
        return "[" + this.emotionContent.name + "]";
    }

    private MediaProto.Media getEmotionContent() {
        return emotionContent;
    }

    @Override
    public final void handleContent(byte[] contentBytes) {
        try {
            emotionContent = MediaProto.Media.parseFrom(contentBytes);

        } catch (Exception e) {
            e.printStackTrace();
            // Replacing it with an empty Media keeps later field reads, such as the one in
            // getSummary, off a null reference.
            emotionContent = new MediaProto.Media();
        }
    }

    private static MediaProto.Media.LocaleTags[] toProtoItems(EmotionPackage2.EmotionLanguageText[] items) {
        // A null or empty array yields null rather than an empty array.
        if (items != null && items.length != 0) {
            MediaProto.Media.LocaleTags[] localeTags = new MediaProto.Media.LocaleTags[items.length];

            for(int i = 0; i < items.length; ++i) {
                EmotionPackage2.EmotionLanguageText item = items[i];
                MediaProto.Media.LocaleTags et = new MediaProto.Media.LocaleTags();
                // Each entry keeps its position. An empty language becomes an empty string, and
                // the texts array is assigned as is, not copied.
                et.language = TextUtils.isEmpty(item.mLanguage) ? "" : item.mLanguage;
                et.tags = item.texts;
                localeTags[i] = et;
            }
            return localeTags;
        } else {
            return null;
        }
    }

    @Override
    public final String getName() {
        return "emotion_msg";
    }
}
