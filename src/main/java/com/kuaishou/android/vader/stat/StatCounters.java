package com.kuaishou.android.vader.stat;

/** How many logs were given sequence ids since start. */
public final class StatCounters {
  public int generated;
}
