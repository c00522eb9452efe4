/*
 * Lets a subclass fan one call out to every registered listener, in insertion order, through
 * dispatchOne with the arguments unchanged.
 */
package com.velbeno.utility.listener;

public abstract class BroadcastListener<T> extends ListenerSet<T> {

    public final void dispatchAll(Object... args) {
        for (T listener : listeners) {
            dispatchOne(listener, args);
        }
    }

    protected abstract void dispatchOne(T listener, Object[] args);
}
