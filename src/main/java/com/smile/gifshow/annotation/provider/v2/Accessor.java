/*
 * Base for holders that a Bundle2 reads through get and writes through set; set throws
 * NotImplementedException here, so subclasses override it to accept writes.
 */
package com.smile.gifshow.annotation.provider.v2;

import com.smile.gifshow.annotation.inject.Holder;

public abstract class Accessor<T> implements Holder<T> {

  private Holder<T> delegate;

  @Override
  public void set(T value) {
    throw new NotImplementedException();
  }

  private <R extends Holder<T>> void setDelegate(R delegate) {
    this.delegate = delegate;
  }

  private <R extends Holder<T>> R getDelegate() {
    return (R) delegate;
  }

  static class NotImplementedException extends RuntimeException {

  }
}
