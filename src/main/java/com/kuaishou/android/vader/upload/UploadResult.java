package com.kuaishou.android.vader.upload;

import com.kuaishou.android.vader.config.LogPolicy;

/** How an upload went, when the channel's next one is due, and the collector's policy. */
public final class UploadResult {
  private final boolean mSuccess;
  private final long mNextIntervalMs;
  private final LogPolicy mPolicy;

  private UploadResult(boolean success, long nextIntervalMs, LogPolicy policy) {
    mSuccess = success;
    mNextIntervalMs = nextIntervalMs;
    mPolicy = policy;
  }

  public static UploadResult of(boolean success, long nextIntervalMs, LogPolicy policy) {
    return new UploadResult(success, nextIntervalMs, policy);
  }

  public boolean isSuccess() { return mSuccess; }
  public long getNextIntervalMs() { return mNextIntervalMs; }
  public LogPolicy getPolicy() { return mPolicy; }
}
