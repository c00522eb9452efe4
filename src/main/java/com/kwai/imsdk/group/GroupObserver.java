/*
 * Single-method callback: implementers supply onChange, which takes no arguments and returns
 * nothing.
 */
package com.kwai.imsdk.group;

public interface GroupObserver {
  void onChange();
}
