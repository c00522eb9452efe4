package com.kwai.middleware.azeroth.b;

/**
 * Produces a value of type T when called; usable as a lambda.
 */
public interface ValueCall<T> {
  T call();
}
