/*
 * Contract with start and finish hooks that also exposes a set of names and a set of types.
 */
package com.smile.gifshow.annotation.inject;

import java.util.Set;

public interface Lookup<T> {
  void start();
  Set<String> names();
  Set<Class> types();
  void finish();
}
