/*
 * Single-method supplier returning a T with no input.
 */
package com.kwai.middleware.azeroth.function;

public interface Supplier2<T> {

  T get();
}
