/*
 * Represents a file message whose content bytes are a serialized MediaProto.Info. title holds the
 * file URI or, later, the remote url, and name holds the display name. validateFilePath builds the
 * info from the local path, setRemotePath updates the title, and handleContent restores the info
 * from stored bytes. Before any of these run, fileContent is null and getDisplayName falls back to
 * the constructor name.
 */
package com.kwai.imsdk.msg;

import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.proto.MediaProto;
import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.imsdk.internal.ImManagerInternal;
import com.kwai.imsdk.internal.LocalFileMessage;
import com.kwai.imsdk.internal.conversation.MessageRecord;

import java.io.File;

public final class FileMsg extends LocalFileMessage {

    private MediaProto.Info fileContent;

    private String mName = "";

    private FileMsg(int category, String targetId, String localPath, String name, byte ignored) {
        super(category, targetId, localPath);
        mMsgType = 6;
        // A null name becomes empty, so validateFilePath can fall back to the file name.
        mName = name == null ? "" : name;
    }

    public FileMsg(MessageRecord messageRecord) {
        super(messageRecord);
        mMsgType = 6;
    }

    /**
     * @param localPath 文件本地路径
     * @param name 文件名
     */
    private FileMsg(int category, String targetId, String localPath, @Nullable String name) {
        this(category, targetId, localPath, name, (byte) 0);
    }

    @Override
    public final void setRemotePath(String url) {
        if (fileContent != null) {
            fileContent.title = url;
            setContentBytes(MessageNano.toByteArray(fileContent));
        }
    }

    @Override
    public final String getRemotePath() {
        return fileContent != null ? fileContent.title : null;
    }

    private String getDisplayName() {
        return fileContent != null ? fileContent.name : mName;
    }

    @Override
    public final void validateFilePath() {
        super.validateFilePath();

        // A fresh Info is built on each call, so a remote url set earlier is replaced by the local
        // file URI.
        fileContent = new MediaProto.Info();

        File file = new File(filePath);
        fileContent.title = Uri.fromFile(file).toString();
        // With no given name, the path /sdcard/a/report.pdf gives the name report.pdf.
        fileContent.name = TextUtils.isEmpty(mName) ? file.getName() : mName;

        setContentBytes(MessageNano.toByteArray(fileContent));
    }

    @Override
    public final String getSummary() {
        ImManagerInternal.getDefaultInstance();
        return ImManagerInternal.resolveMessageName(this);
    }

    @Override
    public final String getName() {
        return "file_msg";
    }

    @Override
    public final void handleContent(byte[] contentBytes) {
        try {
            fileContent = MediaProto.Info.parseFrom(contentBytes);
        } catch (Exception e) {
            MyLog.e(e);
        }
    }
}
