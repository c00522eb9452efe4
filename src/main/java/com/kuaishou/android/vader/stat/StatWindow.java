package com.kuaishou.android.vader.stat;

/** Upload passes of all channels: those that sent logs, and those of them that failed. */
public final class StatWindow {
  public final int uploads;
  public final int failures;

  public StatWindow(int uploads, int failures) {
    this.uploads = uploads;
    this.failures = failures;
  }
}
