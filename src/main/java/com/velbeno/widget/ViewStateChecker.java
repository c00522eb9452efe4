/*
 * Declares two boolean queries, isSelectable and isInteractive, for implementers to answer.
 */
package com.velbeno.widget;

public interface ViewStateChecker {
  boolean isSelectable();

  boolean isInteractive();
}
