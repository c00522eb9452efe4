package com.kwai.emotion.util;

/**
 * A yes/no test on one value, used by CollectionUtils.filter.
 */
public interface Predicate<T> {
    boolean apply(T object);
}
