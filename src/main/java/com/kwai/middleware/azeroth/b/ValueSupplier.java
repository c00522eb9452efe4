package com.kwai.middleware.azeroth.b;

/**
 * Supplies a value of type T on request; usable as a lambda.
 */
public interface ValueSupplier<T> {
  T get();
}
