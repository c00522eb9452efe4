/*
 * Guava function that writes a fixed value into the Accessor it receives; other inputs throw
 * ClassCastException.
 */
package com.smile.gifshow.annotation.provider.v2;

import com.google.common.base.Function;

final class ValueSetter implements Function {
  private final Object value;

  ValueSetter(Object value) {
    this.value = value;
  }

  @Override public final Object apply(Object input) {
    ((Accessor) input).set(this.value);
    return null;
  }

}
