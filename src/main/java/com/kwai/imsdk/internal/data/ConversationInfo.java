package com.kwai.imsdk.internal.data;

import com.kwai.imsdk.internal.conversation.MessageEntity;
import com.kwai.imsdk.internal.conversation.ReminderItem;

import java.util.List;

/**
 * A conversation's state as the server reports it (session list, sticky-on-top), posted in a
 * CacheRequest. Fields left at -2147389650 (or null) were not reported and are not applied.
 */
public final class ConversationInfo {
    public int unreadCount = -2147389650;
    public String cursor;
    public long updatedTime = -2147389650L;
    public int accountType = -2147389650;
    public long lastSeq = -2147389650L;
    public MessageEntity latestMessage;
    private int priority = -2147389650;
    private List<ReminderItem> reminders;

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public List<ReminderItem> getReminders() {
        return reminders;
    }

    public void setReminders(List<ReminderItem> reminders) {
        this.reminders = reminders;
    }
}
