/*
 * An immutable record of one log as RecordStore writes and reads it. Each field matches a
 * LogRecordDatabase column, and seqId is the row key.
 */
package com.kuaishou.android.vader.persistent;

import com.kuaishou.android.vader.Channel;

/** One stored log: its sequence ids (overall, in its channel, in its custom type) and its bytes. */
public final class LogRecord {
  private final int mSeqId;
  private final Channel mChannel;
  private final int mChannelSeqId;
  private final String mCustomType;
  private final int mCustomSeqId;
  private final long mClientTimestamp;
  private final byte[] mPayload;

  public LogRecord(int seqId, Channel channel, int channelSeqId, String customType,
      int customSeqId, long clientTimestamp, byte[] payload) {
    mSeqId = seqId;
    mChannel = channel;
    mChannelSeqId = channelSeqId;
    mCustomType = customType;
    mCustomSeqId = customSeqId;
    mClientTimestamp = clientTimestamp;
    mPayload = payload;
  }

  public int seqId() { return mSeqId; }
  public Channel channel() { return mChannel; }
  public int channelSeqId() { return mChannelSeqId; }
  public String customType() { return mCustomType; }
  public int customSeqId() { return mCustomSeqId; }
  public long clientTimestamp() { return mClientTimestamp; }
  /**
   * Returns the array the constructor got, not a copy, so a caller changing it changes the record.
   */
  public byte[] payload() { return mPayload; }
}
