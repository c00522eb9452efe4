/*
 * Holds a retry delay that starts at initialDelay, doubles on each increase and stops at 10000 ms,
 * so 1000 grows to 2000, 4000, 8000, then 10000.
 */
package com.kuaishou.android.vader.channel;

import java.util.concurrent.TimeUnit;

/**
 * An exponential backoff capped at ten seconds.
 */
final class Backoff {
  final long initialDelay;
  long currentDelay;

  Backoff(long initialDelay) {
    this.initialDelay = initialDelay;
    this.currentDelay = initialDelay;
  }

  private void reset() {
    this.currentDelay = initialDelay;
  }

  private void increaseDelay() {
    currentDelay *= 2L;
    currentDelay = Math.min(currentDelay, TimeUnit.SECONDS.toMillis(10));
  }

  final long getDelay() {
    return currentDelay;
  }
}
