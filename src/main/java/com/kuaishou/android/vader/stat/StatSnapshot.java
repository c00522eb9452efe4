package com.kuaishou.android.vader.stat;

/** The last overall sequence id handed out. */
public final class StatSnapshot {
  public final int lastSeqId;

  public StatSnapshot(int lastSeqId) {
    this.lastSeqId = lastSeqId;
  }
}
