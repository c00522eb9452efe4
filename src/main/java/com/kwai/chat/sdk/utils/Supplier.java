package com.kwai.chat.sdk.utils;

/**
 * Supplies a value on demand.
 */
public interface Supplier<T> {
    T get();
}
