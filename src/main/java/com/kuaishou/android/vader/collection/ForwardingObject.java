/*
 * Abstract base whose subclasses supply a delegate through delegate(); toString() returns that
 * delegate's own toString().
 */
package com.kuaishou.android.vader.collection;

/**
 * Base class for forward requests
 */
public abstract class ForwardingObject {
  protected ForwardingObject() {
  }

  protected abstract Object delegate();

  @Override
  public String toString() {
    return delegate().toString();
  }
}
