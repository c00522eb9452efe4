package com.kuaishou.android.vader.settings;

import com.kuaishou.android.vader.VaderLogger;
import com.kuaishou.android.vader.upload.Uploader;

/** What a Vader is set up with: where errors go, its database's name, and its channels' uploader. */
public final class LogConfig {
  private final VaderLogger mReporter;
  private final String mDatabaseName;
  private final Uploader mUploader;

  public LogConfig(VaderLogger reporter, String databaseName, Uploader uploader) {
    mReporter = reporter;
    mDatabaseName = databaseName;
    mUploader = uploader;
  }

  public VaderLogger reporter() {
    return mReporter;
  }

  public String databaseName() {
    return mDatabaseName;
  }

  public Uploader realtimeChannelConfig() {
    return mUploader;
  }

  public Uploader highFreqChannelConfig() {
    return mUploader;
  }

  public Uploader normalChannelConfig() {
    return mUploader;
  }
}
