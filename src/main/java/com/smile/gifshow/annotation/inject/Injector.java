/*
 * Lifecycle contract with start, finish and reset, plus isActive to query the current state.
 */
package com.smile.gifshow.annotation.inject;

public interface Injector {
  void start();
  void finish();
  boolean isActive();
  void reset();
}
