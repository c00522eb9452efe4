package com.velbeno.app.eventbus;

/**
 * Condition with no arguments; the implementer decides what fulfilled means.
 */
public interface Condition2 {
  /**
   * fulfilled or not
   */
  public boolean test();
}
