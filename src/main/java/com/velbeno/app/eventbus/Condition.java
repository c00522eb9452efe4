package com.velbeno.app.eventbus;

/**
 * Condition with no arguments; the implementer decides what fulfilled means.
 */
public interface Condition {
  /**
   * fulfilled or not
   */
  public boolean test();
}
