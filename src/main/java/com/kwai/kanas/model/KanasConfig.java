package com.kwai.kanas.model;

/**
 * Kanas's switches.
 */
public final class KanasConfig {
  private final boolean mDebugEnabled;

  public KanasConfig(boolean debugEnabled) {
    mDebugEnabled = debugEnabled;
  }

  /** Debug features (the debug log channel) are on in debuggable builds only. */
  public boolean isDebugEnabled() {
    return mDebugEnabled;
  }
}
