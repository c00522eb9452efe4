package com.kuaishou.android.vader.sequence;

/** The sequence ids a new log gets: overall, in its channel, and in its custom type. */
public final class RecordSeq {
  private final int mSeqId;
  private final int mChannelSeqId;
  private final int mCustomSeqId;

  public RecordSeq(int seqId, int channelSeqId, int customSeqId) {
    mSeqId = seqId;
    mChannelSeqId = channelSeqId;
    mCustomSeqId = customSeqId;
  }

  public int seqId() { return mSeqId; }
  public int channelSeqId() { return mChannelSeqId; }
  public int customSeqId() { return mCustomSeqId; }
}
