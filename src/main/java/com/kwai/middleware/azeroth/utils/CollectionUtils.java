package com.kwai.middleware.azeroth.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class CollectionUtils {
  private CollectionUtils() {
  }

  /** A mutable list holding the given items. */
  public static <T> List<T> asList(T[] items) {
    return new ArrayList<>(Arrays.asList(items));
  }
}
