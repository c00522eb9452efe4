package com.velbeno.gifshow.log.period;

/**
 * The listener of the Period
 */

public interface PeriodListener<T> {
  /**
   * Reports whether the period is still running; onPeriodEnd marks its end.
   */
  boolean isPeriodActive();

  void onPeriodEnd();
}
