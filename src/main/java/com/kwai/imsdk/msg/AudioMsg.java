/*
 * Represents an audio message whose content bytes are a serialized MediaProto.AudioInfo. For a
 * local file, validateFilePath fills the info with the file URI, duration and type, then
 * serializes it. setRemotePath later replaces the URI with the uploaded url and serializes again,
 * and a message rebuilt from a MessageRecord gets its info through handleContent. Until one of
 * those runs, audioContent is null: setRemotePath does nothing, getRemotePath returns null, and
 * the type and duration getters fall back to the constructor values.
 */
package com.kwai.imsdk.msg;

import android.net.Uri;
import android.text.TextUtils;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.proto.MediaProto;
import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.chat.components.utils.FileUtils;
import com.kwai.imsdk.internal.ImManagerInternal;
import com.kwai.imsdk.internal.LocalFileMessage;
import com.kwai.imsdk.internal.conversation.MessageRecord;
import com.kwai.imsdk.internal.uri.KsUri;

import java.io.File;
import java.util.Collections;
import java.util.List;

public final class AudioMsg extends LocalFileMessage {

    public static final int MAX_AUDIO_DURATION = 60;

    private MediaProto.AudioInfo audioContent;

    private String mType = "";
    private int mDuration = -1;

    /**
     * @param localPath 本地文件路径
     * @param audioType 文件后缀
     * @param duration 音频时长
     */
    private AudioMsg(int category, String targetId, String localPath, String audioType, int duration) {
        super(category, targetId, localPath);
        mMsgType = 3;
        mType = audioType;
        mDuration = duration;
    }

    public AudioMsg(MessageRecord messageRecord) {
        super(messageRecord);
    }

    /**
     * The byte argument only gives this overload a distinct signature and is ignored.
     */
    private AudioMsg(int category, String targetId, String localPath, String audioType, int duration, byte ignored) {
        this(category, targetId, localPath, audioType, duration);
    }

    @Override
    public final void setRemotePath(String url) {
        if (audioContent != null) {
            audioContent.name = url;
            setContentBytes(MessageNano.toByteArray(audioContent));
        }
    }

    @Override
    public final String getRemotePath() {
        return audioContent != null ? audioContent.name : null;
    }

    @Override
    public final void validateFilePath() {
        super.validateFilePath();

        File file = new File(filePath);
        audioContent = new MediaProto.AudioInfo();
        audioContent.name = Uri.fromFile(file).toString();
        audioContent.duration = mDuration;
        // An empty audio type falls back to the extension that FileUtils.getFileExt takes from the
        // path.
        audioContent.type = TextUtils.isEmpty(mType) ? FileUtils.getFileExt(filePath) : mType;

        setContentBytes(MessageNano.toByteArray(audioContent));
    }

    @Override
    public final String getSummary() {
        ImManagerInternal.getDefaultInstance();
        return ImManagerInternal.resolveMessageName(this);
    }

    private String getAudioType() {
        return audioContent != null ? audioContent.type : mType;
    }

    private int getAudioDuration() {
        return audioContent != null ? audioContent.duration : mDuration;
    }

    @Override
    public final void handleContent(byte[] contentBytes){
        try {
            // On a parse failure the error is logged and audioContent keeps its previous value.
            audioContent = MediaProto.AudioInfo.parseFrom(contentBytes);
        } catch (Exception e) {
            MyLog.e(e);
        }
    }

    private List<String> getMentionedIds() {
        // Without a remote path there is nothing to resolve, so an empty list is returned.
        String remotePath = getRemotePath();
        if (TextUtils.isEmpty(remotePath)) {
            return Collections.emptyList();
        }

        ImManagerInternal.getDefaultInstance();
        return ImManagerInternal.buildRetryParams(new KsUri(remotePath));
    }

    @Override
    public final String getName() {
        return "audio_msg";
    }
}
