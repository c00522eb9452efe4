/*
 * Static helpers that treat a null collection as empty: isEmpty is true and size is 0 for null.
 */
package com.kwai.imsdk.internal.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Null-safe collection helpers.
 */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    @SafeVarargs
    public static <T> List<T> asList(T... items) {
        // A null array gives an empty list, and the result is a fresh ArrayList, so it can be
        // resized.
        return items == null ? new ArrayList<T>() : new ArrayList<>(Arrays.asList(items));
    }
}
