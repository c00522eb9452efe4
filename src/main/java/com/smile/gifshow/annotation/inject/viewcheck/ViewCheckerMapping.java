/*
 * Static multimap from classes to registered integer ids, filled by put and read by getChecks.
 */
package com.smile.gifshow.annotation.inject.viewcheck;

import com.google.common.collect.MultimapBuilder;
import com.google.common.collect.SetMultimap;
import com.smile.gifshow.annotation.method.annotation.MethodName;

import java.util.Set;

public final class ViewCheckerMapping {

  public static final String VIEW_CHECKER_TAG = "ViewCheckerMapping";

  /**
   * Hash-set values merge a repeated put of the same class and id into one entry.
   */
  private static final SetMultimap<Class, Integer> checkers = MultimapBuilder.hashKeys().hashSetValues().build();

  private ViewCheckerMapping() {

  }

  private static void put(Class klass, int id) {
    checkers.put(klass, id);
  }

  @MethodName(VIEW_CHECKER_TAG)
  public static void init() {

  }

  /**
   * Guava returns a live view for the key, which is empty rather than null for an unknown class.
   */
  public static Set<Integer> getChecks(final Class klass) {
    return checkers.get(klass);
  }
}
