/*
 * Keeps listeners in a LinkedHashSet, so dispatch follows insertion order and a duplicate add is
 * ignored while keeping its first position.
 */
package com.velbeno.utility.listener;

import java.util.LinkedHashSet;
import java.util.Set;

public abstract class ListenerSet<T> {
    protected final Set<T> listeners = new LinkedHashSet<>();

    public void add(T listener) {
        this.listeners.add(listener);
    }

    public void remove(T listener) {
        this.listeners.remove(listener);
    }

    public void clear() {
        this.listeners.clear();
    }
}
