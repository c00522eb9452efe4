/*
 * Base for file messages that carry several local files by key, on top of LocalFileMessage's
 * single filePath; subclasses define how files are added and exposed.
 */
package com.kwai.imsdk.internal;

import android.support.annotation.NonNull;

import com.kwai.imsdk.internal.conversation.MessageRecord;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class MultiFileMessage extends LocalFileMessage {
    /**
     * LinkedHashMap keeps the files in the order they were added.
     */
    public final Map<String, File> files = new LinkedHashMap<>();

    public MultiFileMessage(int targetType, String target,
                            String type) {
        super(targetType, target, type);
    }

    public MultiFileMessage(MessageRecord messageRecord) {
        super(messageRecord);
    }

    @NonNull
    public abstract Map<String, File> getFiles();


    public abstract void addFile(String key, String localPath);

}
