package com.kuaishou.android.vader.stat;

/** A Vader's state for its own stat log: settings, sequence, counters and upload passes. */
public final class VaderStat {
  public final StatSettings settings;
  public final StatSnapshot snapshot;
  public final StatCounters counters;
  public final StatWindow window;

  private VaderStat(StatSettings settings, StatSnapshot snapshot, StatCounters counters,
      StatWindow window) {
    this.settings = settings;
    this.snapshot = snapshot;
    this.counters = counters;
    this.window = window;
  }

  public static VaderStat create(StatSettings settings, StatSnapshot snapshot,
      StatCounters counters, StatWindow window) {
    return new VaderStat(settings, snapshot, counters, window);
  }
}
