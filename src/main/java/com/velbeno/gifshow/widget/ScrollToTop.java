/*
 * A single-method contract for scrolling content back to its top.
 */
package com.velbeno.gifshow.widget;

public abstract interface ScrollToTop
{
  public abstract void scrollToTop();
}
