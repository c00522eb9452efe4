/*
 * Single-method task that computes and returns a T, declaring no checked exceptions.
 */
package com.kwai.middleware.azeroth.function;

public interface TaskCallable<T> {

  T call();
}
