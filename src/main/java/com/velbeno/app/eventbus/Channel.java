/*
 * Holds one listener per owner in a weak-keyed map, synchronizing every access on the channel so
 * registration and snapshot reads may come from different threads.
 */
package com.velbeno.app.eventbus;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public final class Channel {

  WeakHashMap<Object, EventListener> listeners = new WeakHashMap<Object, EventListener>();

  private synchronized boolean isEmpty() {
    return listeners.isEmpty();
  }

  /**
   * A second call with the same owner replaces that owner's listener.
   */
  public final synchronized void register(Object owner, EventListener listener) {
    listeners.put(owner, listener);
  }

  private synchronized EventListener findListener(Object owner) {
    return listeners.get(owner);
  }

  public final synchronized List<EventListener> getListeners() {
    return new ArrayList<EventListener>(listeners.values());
  }
}
