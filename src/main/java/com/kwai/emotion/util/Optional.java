package com.kwai.emotion.util;

/**
 * A value that may be absent; of(null) is allowed and or() then gives the fallback.
 */
public final class Optional<T> {
    private final T value;

    private Optional(T value) {
        this.value = value;
    }

    public static <T> Optional<T> of(T value) {
        return new Optional<>(value);
    }

    public boolean isPresent() {
        return value != null;
    }

    public T or(T defaultValue) {
        return value != null ? value : defaultValue;
    }
}
