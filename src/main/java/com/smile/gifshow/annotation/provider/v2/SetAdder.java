/*
 * Guava function that adds its input to a shared set and returns that set, which is never null.
 */
package com.smile.gifshow.annotation.provider.v2;

import com.google.common.base.Function;

import java.util.Set;

final class SetAdder implements Function {
  private final Set target;

  SetAdder(Set target) {
    this.target = target;
  }

  @Override public final Object apply(Object input) {
    this.target.add(input);
    return this.target;
  }

}
