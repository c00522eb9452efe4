/*
 * Null-tolerant helpers that test collections and arrays for emptiness and filter a collection
 * into a new list.
 */
package com.kwai.emotion.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        // A null collection counts as empty.
        return collection == null || collection.isEmpty();
    }

    public static <T> boolean isEmpty(T[] array) {
        return array == null || array.length == 0;
    }

    /**
     * The elements the predicate accepts, in order; a null collection gives an empty list.
     */
    public static <T> List<T> filter(Collection<T> collection, Predicate<T> predicate) {
        List<T> result = new ArrayList<>();
        if (collection != null) {
            for (T item : collection) {
                // The predicate is called once per element in iteration order, null elements
                // included.
                if (predicate.apply(item)) {
                    result.add(item);
                }
            }
        }
        return result;
    }
}
