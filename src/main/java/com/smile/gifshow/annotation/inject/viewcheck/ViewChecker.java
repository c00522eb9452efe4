/*
 * Answers whether an integer id is registered for a class in ViewCheckerMapping.
 */
package com.smile.gifshow.annotation.inject.viewcheck;

import com.google.common.base.Function;
import com.google.common.base.Optional;

import java.util.Set;

public final class ViewChecker {
  static {
    ViewCheckerMapping.init();
  }

  /**
   * A null set from getChecks gives false; otherwise membership decides, so for registered ids {5,
   * 7}, id 5 gives true and id 6 gives false.
   */
  private static boolean check(final Class cls, int id) {
    return Optional.fromNullable(ViewCheckerMapping.getChecks(cls)).transform(new Function<Set<Integer>, Boolean>() {
      @Override
      public Boolean apply(Set<Integer> integers) {
        return integers.contains(id);
      }
    }).or(false);
  }
}
