package com.kuaishou.android.vader.upload;

import android.content.Context;
import android.content.SharedPreferences;

import com.kuaishou.android.vader.Channel;
import com.kuaishou.android.vader.VaderLogger;
import com.kuaishou.android.vader.persistent.LogRecordDatabase;
import com.kuaishou.android.vader.sequence.RecordSeq;
import com.kuaishou.android.vader.stat.StatCounters;
import com.kuaishou.android.vader.stat.StatSnapshot;

/**
 * Hands out the sequence ids of new logs (overall, per channel, per custom type), counting on
 * from the last ones given, which are kept in preferences named after the database, so that the
 * collector sees one unbroken sequence across app starts.
 */
public final class LogUploader {
  public final StatCounters counters = new StatCounters();
  private final SharedPreferences mPrefs;

  public LogUploader(Context context, LogRecordDatabase database, VaderLogger reporter) {
    mPrefs = context.getSharedPreferences("vader_seq_" + database.getDatabaseName(),
        Context.MODE_PRIVATE);
  }

  public synchronized RecordSeq nextSeq(Channel channel, String customType) {
    int seqId = mPrefs.getInt("seq", 0) + 1;
    int channelSeqId = mPrefs.getInt("channel_" + channel.name(), 0) + 1;
    int customSeqId = mPrefs.getInt("custom_" + customType, 0) + 1;
    mPrefs.edit().putInt("seq", seqId).putInt("channel_" + channel.name(), channelSeqId)
        .putInt("custom_" + customType, customSeqId).apply();
    counters.generated++;
    return new RecordSeq(seqId, channelSeqId, customSeqId);
  }

  public synchronized StatSnapshot buildSnapshot() {
    return new StatSnapshot(mPrefs.getInt("seq", 0));
  }
}
