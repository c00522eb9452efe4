package com.kwai.imsdk;

import com.kwai.imsdk.internal.conversation.Conversation;

/** One row of the conversation list handed to the app: a stored conversation. */
public class TargetEntry implements Targetable {
    public final Conversation entry;

    public TargetEntry(Conversation entry) {
        this.entry = entry;
    }

    @Override
    public String getTarget() {
        return entry.getTarget();
    }

    @Override
    public int getTargetType() {
        return entry.getTargetType();
    }

    public int getPriority() {
        return entry.getPriority();
    }

    public long getTimestamp() {
        return entry.getUpdatedTime();
    }
}
