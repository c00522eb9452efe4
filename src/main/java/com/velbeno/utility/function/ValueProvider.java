package com.velbeno.utility.function;

/**
 * Supplies a value when asked.
 */
public interface ValueProvider<T> {
    T get();
}
