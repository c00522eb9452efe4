/*
 * Single-method callback: run takes no arguments and returns nothing.
 */
package com.kwai.imsdk.hook;

public interface Hook {
  void run();
}
