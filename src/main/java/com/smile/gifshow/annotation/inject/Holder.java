/*
 * Mutable box for one T, read with get and replaced with set.
 */
package com.smile.gifshow.annotation.inject;

public interface Holder<T> {
  T get();
  void set(T target);
}
