/*
 * Process-wide singleton that tracks upload progress per message in a HashMap keyed by
 * MessageUtils keys, and checks files against a 10 MiB limit. Callers record progress with
 * setTaskProgress and drop it with removeTaskProgress, and lookups return -1 for unknown keys.
 * Entity lookups use keyOfData while message lookups use keyOfMessage, so an entity and a message
 * share an entry only when the two keys agree.
 */
package com.kwai.imsdk.internal;

import com.kwai.imsdk.internal.conversation.MessageEntity;
import com.kwai.imsdk.internal.util.MessageUtils;
import com.kwai.imsdk.msg.BaseMessage;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class UploadManager {
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes.
     */
    private static final long MAX_FILE_SIZE = 10 * 1024 * 1024;
    public final static float MAX_UPLOAD_PROGRESS = 0.95F;
    private static final UploadManager INSTANCE = new UploadManager();
    public final Map<String, Float> progressMap = new HashMap<>();

    public static UploadManager getInstance() {

        return INSTANCE;
    }

    private UploadManager() {

    }

    public final void setTaskProgress(MessageEntity messageEntity, float progress) {
        String key = MessageUtils.keyOfData(messageEntity);
        progressMap.put(key, progress);
    }

    private boolean hasTaskProgress(MessageEntity messageEntity) {
        String key = MessageUtils.keyOfData(messageEntity);
        return progressMap.containsKey(key);
    }

    private boolean hasMessageProgress(BaseMessage msg) {
        String key = MessageUtils.keyOfMessage(msg);
        return progressMap.containsKey(key);
    }


    private float getTaskProgress(MessageEntity messageEntity) {
        String key = MessageUtils.keyOfData(messageEntity);
        // The stored Float is unboxed, and a missing key gives -1.
        return progressMap.containsKey(key) ? progressMap.get(key) : -1;
    }

    private float getMessageProgress(BaseMessage msg) {
        String key = MessageUtils.keyOfMessage(msg);
        return progressMap.containsKey(key) ? progressMap.get(key) : -1;
    }

    public final void removeTaskProgress(MessageEntity msgEntity) {
        String key = MessageUtils.keyOfData(msgEntity);
        if (progressMap.containsKey(key))
            progressMap.remove(key);
    }


    /**
     * A null file passes. A file of exactly 10,485,760 bytes passes and one byte more throws.
     * File.length() is 0 for a missing file, so a missing file also passes.
     */
    public static void checkFileSize(File file) {
        if (file != null && file.length() > MAX_FILE_SIZE)
            throw new FileSizeExceedException();
    }

    private static class FileSizeExceedException extends IllegalArgumentException {
        private FileSizeExceedException() {
            super(String.format("file bytes too much, limit=%s", MAX_FILE_SIZE));
        }
    }

}
