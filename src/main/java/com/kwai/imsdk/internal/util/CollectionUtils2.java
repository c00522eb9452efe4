/*
 * Static helpers that treat a null collection or map as empty, plus filterInPlace, which removes
 * rejected items from a collection through its iterator.
 */
package com.kwai.imsdk.internal.util;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * Null-safe collection helpers of the chat engine.
 */
public final class CollectionUtils2 {
    private CollectionUtils2() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    /** Removes the items the filter rejects. */
    public static <T> void filterInPlace(Collection<T> collection, io.reactivex.functions.Predicate<? super T> keep) {
        // A null collection is left as it is.
        if (collection == null) {
            return;
        }
        Iterator<T> it = collection.iterator();
        while (it.hasNext()) {
            try {
                if (!keep.test(it.next())) {
                    it.remove();
                }
            } catch (Exception e) {
                // An item whose test throws is removed too, so a predicate failing on one element
                // drops that element and the filtering goes on.
                it.remove();
            }
        }
    }
}
