/*
 * Holds the read receipt state for one message, identified by target id, target type and sequence
 * id, together with read and unread counts and a server time. It converts this state between
 * cursor rows, ContentValues maps and Parcels. An unset target type or sequence id carries a
 * sentinel, and zero counts or time mean unset. toContentValues leaves such fields out, so the map
 * acts as a partial update. Cursor column positions come from the default MessageSeqDao instance's
 * database helper.
 */
package com.kwai.imsdk.internal.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.RestrictTo;

import com.kwai.chat.components.mydao.ContentValuesable;
import com.kwai.chat.components.utils.StringUtils;
import com.kwai.imsdk.internal.dao.MessageSeqDao;

public final class MessageReceipt implements Parcelable, ContentValuesable {

    public static final Parcelable.Creator<MessageReceipt> CREATOR = new Parcelable.Creator<MessageReceipt>() {
        public MessageReceipt createFromParcel(Parcel source) {
            return new MessageReceipt(source);
        }

        public MessageReceipt[] newArray(int size) {
            return new MessageReceipt[size];
        }
    };
    private static final String TAG = "MessageReceipt";
    private static final boolean ENABLED = true;
    private static final boolean DISABLED = false;
    private String mTargetId = INVALID_STRING;
    // -2147389650 marks a target type or sequence id that was never set
    private int mTargetType = -2147389650;
    public long mSeqId = -2147389650L;

    private int readCount = 0;

    private int unreadCount = 0;

    private long serverTime = 0L;

    /**
     * Leaves the type and sequence at the sentinel, so toContentValues on a fresh object yields
     * only the target column.
     */
    public MessageReceipt() {

    }

    public MessageReceipt(ContentValues cv) {
        updateByContentValues(cv);
    }

    /**
     * serverTime and both counts stay 0 and are therefore left out of toContentValues until they
     * are set.
     */
    public MessageReceipt(String target, int targetType, long seq) {
        this.mTargetId = target;
        this.mTargetType = targetType;
        this.mSeqId = seq;
    }

    private MessageReceipt(String target, int targetType, long seq, long serverTime) {
        this.mTargetId = target;
        this.mTargetType = targetType;
        this.mSeqId = seq;
        this.serverTime = serverTime;
    }

    /**
     * Expects a cursor positioned on a row; every column position comes from the MessageSeqDao
     * helper.
     */
    public MessageReceipt(Cursor cursor) {
        mTargetId = StringUtils.getStringNotNull(cursor.getString(getColumnIndex("target")));
        mTargetType = cursor.getInt(getColumnIndex("targetType"));
        mSeqId = cursor.getLong(getColumnIndex("seq"));
        readCount = cursor.getInt(getColumnIndex("readCount"));
        unreadCount = cursor.getInt(getColumnIndex("unreadCount"));
        serverTime = cursor.getLong(getColumnIndex("serverTime"));
    }

    /**
     * Reads in the order writeToParcel writes; sentinel values are written as they are, so an
     * unset type or sequence stays unset after the round trip.
     */
    protected MessageReceipt(Parcel in) {
        this.mTargetId = in.readString();
        this.mTargetType = in.readInt();
        this.mSeqId = in.readLong();
        this.readCount = in.readInt();
        this.unreadCount = in.readInt();
        this.serverTime = in.readLong();
    }

    public final String getTargetId() {
        return mTargetId;
    }

    public final void setTargetId(String targetId) {
        this.mTargetId = targetId;
    }

    public final int getTargetType() {
        return mTargetType;
    }

    public final void setTargetType(int targetType) {
        this.mTargetType = targetType;
    }

    public final long getSeqId() {
        return mSeqId;
    }

    private void setSeqId(long seqId) {
        mSeqId = seqId;
    }

    private int getReadCount() {
        return readCount;
    }

    public final int getUnreadCount() {
        return unreadCount;
    }

    /**
     * Returns this so calls can be chained, as in setReadCount(2).setUnreadCount(0).
     */
    public final MessageReceipt setReadCount(int readCount) {
        this.readCount = readCount;
        return this;
    }

    public final MessageReceipt setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
        return this;
    }

    /**
     * True only when at least one reader exists and none remain: readCount 5 with unreadCount 0
     * gives true, 0 with 0 gives false, and 5 with 1 gives false.
     */
    private boolean isFullyRead() {
        return readCount > 0 && unreadCount <= 0;
    }

    private boolean isAllRead() {
        return readCount > 0 && unreadCount <= 0;
    }

    /**
     * RestrictTo LIBRARY marks server time access as meant only for code in the same library,
     * which lint checks.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public final long getServerTime() {
        return serverTime;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public final void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    private static int getColumnIndex(String field) {
        return MessageSeqDao.getDefaultInstance().getDatabaseHelper().getColumnIndex(field);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final ContentValues toContentValues() {
        ContentValues cv = new ContentValues(6);
        // The sentinel checks keep an unset type or sequence out of the map, while target is
        // always written.
        if (this.mTargetType != -2147389650) {
            cv.put("targetType", this.mTargetType);
        }
        cv.put("target", StringUtils.getStringNotNull(this.mTargetId));
        if (this.mSeqId != -2147389650L) {
            cv.put("seq", this.mSeqId);
        }
        // The two counts are written together or not at all: readCount 0 with unreadCount 3 writes
        // both, and 0 with 0 writes neither column.
        if (this.readCount != 0 || this.unreadCount != 0) {
            cv.put("readCount", this.readCount);
            cv.put("unreadCount", this.unreadCount);
        }
        if (this.serverTime != 0L) {
            cv.put("serverTime", this.serverTime);
        }
        return cv;
    }

    @Override
    public final void updateByContentValues(ContentValues cv) {
        // Only present keys overwrite fields; a numeric key holding null would throw on unboxing.
        if (cv != null) {
            if (cv.containsKey("targetType")) {
                this.mTargetType = cv.getAsInteger("targetType");
            }
            if (cv.containsKey("target")) {
                this.mTargetId = StringUtils.getStringNotNull(cv.getAsString("target"));
            }
            if (cv.containsKey("seq")) {
                this.mSeqId = cv.getAsLong("seq");
            }
            if (cv.containsKey("readCount")) {
                this.readCount = cv.getAsInteger("readCount");
            }
            if (cv.containsKey("unreadCount")) {
                this.unreadCount = cv.getAsInteger("unreadCount");
            }
            if (cv.containsKey("serverTime")) {
                this.serverTime = cv.getAsLong("serverTime");
            }
        }
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mTargetId);
        dest.writeInt(this.mTargetType);
        dest.writeLong(this.mSeqId);
        dest.writeInt(this.readCount);
        dest.writeInt(this.unreadCount);
        dest.writeLong(this.serverTime);
    }

    /**
     * Uses the same field order as the Parcel constructor and writeToParcel, refilling this
     * existing object instead of creating a new one.
     */
    private void readFromParcel(Parcel in) {
        this.mTargetId = in.readString();
        this.mTargetType = in.readInt();
        this.mSeqId = in.readLong();
        this.readCount = in.readInt();
        this.unreadCount = in.readInt();
        this.serverTime = in.readLong();
    }

    @Override
    public final String toString() {
        return "MessageReceipt{" + "mTargetId='" + mTargetId + '\'' + ", mTargetType=" + mTargetType + ", mSeqId=" + mSeqId + ", mReadCount=" + readCount + ", mUnreadCount="
                + unreadCount + ", mServerTime=" + serverTime + '}';

    }
}
