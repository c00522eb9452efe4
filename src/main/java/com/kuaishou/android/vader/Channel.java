package com.kuaishou.android.vader;

/** The three upload channels of a log, by how soon it must reach the collector. */
public enum Channel {
  REAL_TIME, HIGH_FREQ, NORMAL
}
