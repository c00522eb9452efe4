/*
 * Carries a conversation's paging state and newest message, and turns part of it into
 * ContentValues for a database update. The constructor sets the numeric fields to a sentinel.
 * toContentValues writes a column only when its field has moved off that sentinel or, for
 * reminders, is non-null. lastSeq, latestMessage and cursor are never written there.
 */
package com.kwai.imsdk.internal.data;

import android.content.ContentValues;

import com.kwai.imsdk.internal.conversation.MessageEntity;
import com.kwai.imsdk.internal.conversation.ReminderItem;
import com.kwai.imsdk.internal.util.SessionSyncUtils;

import java.util.List;

/**
 * 分页及最新消息实体类
 */
public final class PageNode {

    /*
     *最大消息序号
     */
    public long lastSeq;
    /*
     *最新消息
     */
    public MessageEntity latestMessage;
    public int unreadCount;
    public long updatedTime;
    public String cursor;
    private int priority;
    public int accountType;
    protected List<ReminderItem> reminders;

    /**
     * Fields left at this sentinel are omitted from toContentValues, so a freshly built node
     * yields an empty ContentValues.
     */
    public PageNode() {
        this.unreadCount = -2147389650;
        this.updatedTime = -2147389650L;
        this.priority = -2147389650;
        this.accountType = -2147389650;
    }

    private int getUnreadCount() {
        return unreadCount;
    }

    private void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    private String getCursor() {
        return cursor;
    }

    private void setCursor(String cursor) {
        this.cursor = cursor;
    }

    private long getUpdatedTime() {
        return updatedTime;
    }

    private void setUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
    }

    public final MessageEntity getLatestMessage() {
        return latestMessage;
    }

    private void setLatestMessage(MessageEntity latestMessage) {
        this.latestMessage = latestMessage;
    }

    private int getPriority() {
        return priority;
    }

    public final void setPriority(int priority) {
        this.priority = priority;
    }

    private int getAccountType() {
        return accountType;
    }

    private void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    private long getLastSeq() {
        return lastSeq;
    }

    private void setLastSeq(long lastSeq) {
        this.lastSeq = lastSeq;
    }

    private List<ReminderItem> getReminders() {
        return reminders;
    }

    public final void setReminders(List<ReminderItem> reminders) {
        this.reminders = reminders;
    }

    public final ContentValues toContentValues() {
        // Capacity 6 is only an initial size hint; at most five columns are put.
        ContentValues values = new ContentValues(6);
        if (unreadCount != -2147389650) {
            values.put("unreadCount", unreadCount);
        }
        if (updatedTime != -2147389650L) {
            values.put("updatedTime", updatedTime);
        }
        if (priority != -2147389650) {
            values.put("priority", priority);
        }
        if (accountType != -2147389650) {
            values.put("accountType", accountType);
        }
        if (reminders != null) {
            // Reminders are stored as one JSON string in the reminder column; an empty list is
            // still written, unlike null.
            values.put("reminder", SessionSyncUtils.sessionsToJson(reminders));
        }
        return values;
    }
}
