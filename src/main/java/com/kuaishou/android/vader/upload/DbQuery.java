/*
 * Immutable holder of a channel and a half-open range of its channel sequence ids, made only
 * through create; for example, start 5 and end 8 select ids 5, 6 and 7.
 */
package com.kuaishou.android.vader.upload;

import com.kuaishou.android.vader.Channel;

/** The records of a channel with channel sequence ids in [startSeq, endSeq). */
public final class DbQuery {
  private final Channel mChannel;
  private final long mStartSeq;
  private final long mEndSeq;

  private DbQuery(Channel channel, long startSeq, long endSeq) {
    mChannel = channel;
    mStartSeq = startSeq;
    mEndSeq = endSeq;
  }

  public static DbQuery create(Channel channel, long startSeq, long endSeq) {
    return new DbQuery(channel, startSeq, endSeq);
  }

  public Channel getChannel() { return mChannel; }
  public long getStartSeq() { return mStartSeq; }
  public long getEndSeq() { return mEndSeq; }
}
