/*
 * Same behavior as SetAdder: each apply adds the input to the target set and returns the set.
 */
package com.smile.gifshow.annotation.provider.v2;

import com.google.common.base.Function;

import java.util.Set;

final class SetCollector implements Function {
  private final Set target;

  SetCollector(Set target) {
    this.target = target;
  }

  @Override public final Object apply(Object input) {
    this.target.add(input);
    return this.target;
  }

}
