/*
 * A static helper that treats a null collection the same as an empty one.
 */
package com.kwai.middleware.bizbase;

import android.support.annotation.Nullable;

import java.util.Collection;

public final class CollectionUtils {
  private CollectionUtils() {
  }

  public static boolean isEmpty(@Nullable Collection<?> collection) {
    return collection == null || collection.isEmpty();
  }
}
