package com.kwai.kanas.upload;

import com.kwai.kanas.KanasLogger;
import com.kwai.kanas.debug.DebugLoggerConfig;

import io.reactivex.functions.Consumer;

/**
 * After a successful probe, sends Kanas's uploads to the debug host (for {@code duration} seconds
 * when that is positive).
 */
public final class DebugConfigConsumer implements Consumer<Boolean> {
  private final LogUploader mUploader;
  private final DebugLoggerConfig mConfig;

  public DebugConfigConsumer(LogUploader uploader, DebugLoggerConfig config) {
    mUploader = uploader;
    mConfig = config;
  }

  @Override
  public void accept(Boolean reachable) {
    mUploader.debugSubscription = null;
    if (Boolean.TRUE.equals(reachable)) {
      long until = mConfig.duration > 0 ? System.currentTimeMillis() + mConfig.duration * 1000L : Long.MAX_VALUE;
      KanasLogger.getInstance().setDebugHost(LogUploader.baseUrl(mConfig.host), until);
    }
  }
}
