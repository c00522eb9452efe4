/*
 * Base for messages backed by one local file. It keeps the path in filePath and can check that the
 * path names an existing non-directory file before use; subclasses supply the remote path getter
 * and setter.
 */
package com.kwai.imsdk.internal;

import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;

import com.kwai.imsdk.internal.conversation.MessageRecord;
import com.kwai.imsdk.msg.BaseMessage;

import java.io.File;

public abstract class LocalFileMessage extends BaseMessage {
    public String filePath;


    /**
     * The third argument is stored as filePath, and mExtra is cleared.
     */
    public LocalFileMessage(int targetType, String target, String type) {
        super(targetType, target);
        this.filePath = type;
        this.mExtra = null;
    }

    public LocalFileMessage(MessageRecord messageRecord) {
        super(messageRecord);
    }

    /**
     * Throws IllegalArgumentException when the path does not exist or is a directory; a null path
     * makes new File throw NullPointerException.
     */
    public static void validateFile(String localPath) {
        File file = new File(localPath);
        if (!file.exists()) {
            throw new IllegalArgumentException("file not exist");
        } else if (file.isDirectory()) {
            throw new IllegalArgumentException("unsupported path: Dir" + file.getAbsolutePath());
        }
    }

    @Nullable
    public final String getFilePath() {
        return filePath;
    }

    /**
     * Overrides must call super so that the base existence and directory check still runs.
     */
    @CallSuper
    public void validateFilePath() {
        validateFile(filePath);
    }

    public abstract void setRemotePath(String remotePath);

    public abstract String getRemotePath();

}
