/*
 * A Parcelable value passed between client and link service. Each new instance takes the next
 * number from a process-wide counter as its id. The Parcel constructor overwrites that id with the
 * sender's, so the copy keeps its identity. writeToParcel and the Parcel constructor must list the
 * fields in the same order and types, so a new field has to go into both at the same position.
 */
package com.kwai.chat.kwailink.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One request or reply of the link: command, sequence number, body, error code and message.
 */
public class PacketData implements Parcelable {

    private static final java.util.concurrent.atomic.AtomicInteger ID_COUNTER = new java.util.concurrent.atomic.AtomicInteger();

    /**
     * The initializer also runs for the Parcel constructor, using up a counter value that the
     * first Parcel read then replaces.
     */
    private int id = ID_COUNTER.incrementAndGet();

    private String command;
    private long seqNo;
    private byte[] data;
    private int errorCode;
    private String errorMsg;
    private byte[] errorData;
    private String subBiz;
    private boolean isPushPacket;
    private int averageRTT;

    public PacketData() {
    }

    protected PacketData(Parcel in) {
        id = in.readInt();
        command = in.readString();
        seqNo = in.readLong();
        // createByteArray returns null for an array written as null by writeByteArray, so a null
        // body stays null.
        data = in.createByteArray();
        errorCode = in.readInt();
        errorMsg = in.readString();
        errorData = in.createByteArray();
        subBiz = in.readString();
        // The boolean travels as an int, 1 for true and 0 for false. Any non-zero value reads back
        // as true.
        isPushPacket = in.readInt() != 0;
        averageRTT = in.readInt();
    }

    /** Identifies this packet (kept across a Parcel) so a queued send can be cancelled. */
    public int getID() { return id; }

    public String getCommand() { return command; }
    public void setCommand(String command) { this.command = command; }
    public long getSeqNo() { return seqNo; }
    public void setSeqNo(long seqNo) { this.seqNo = seqNo; }
    public byte[] getData() { return data; }
    public void setData(byte[] data) { this.data = data; }
    public int getErrorCode() { return errorCode; }
    public void setErrorCode(int errorCode) { this.errorCode = errorCode; }
    public String getErrorMsg() { return errorMsg; }
    public void setErrorMsg(String errorMsg) { this.errorMsg = errorMsg; }
    public byte[] getErrorData() { return errorData; }
    public void setErrorData(byte[] errorData) { this.errorData = errorData; }
    public String getSubBiz() { return subBiz; }
    public void setSubBiz(String subBiz) { this.subBiz = subBiz; }
    public boolean isPushPacket() { return isPushPacket; }
    public void setIsPushPacket(boolean isPushPacket) { this.isPushPacket = isPushPacket; }
    public int getAverageRTT() { return averageRTT; }
    public void setAverageRTT(int averageRTT) { this.averageRTT = averageRTT; }

    @Override
    public int describeContents() {
        // No file descriptors are carried, hence 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(id);
        out.writeString(command);
        out.writeLong(seqNo);
        out.writeByteArray(data);
        out.writeInt(errorCode);
        out.writeString(errorMsg);
        out.writeByteArray(errorData);
        out.writeString(subBiz);
        out.writeInt(isPushPacket ? 1 : 0);
        out.writeInt(averageRTT);
    }

    public static final Creator<PacketData> CREATOR = new Creator<PacketData>() {
        @Override
        public PacketData createFromParcel(Parcel in) {
            return new PacketData(in);
        }

        @Override
        public PacketData[] newArray(int size) {
            return new PacketData[size];
        }
    };

    @Override
    public String toString() {
        // Body and error data are left out, so logging a packet does not dump payload bytes.
        return "PacketData[cmd=" + command + ", seq=" + seqNo + ", code=" + errorCode + ", subBiz=" + subBiz + "]";
    }
}
