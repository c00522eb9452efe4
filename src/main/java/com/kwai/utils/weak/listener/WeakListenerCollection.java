package com.kwai.utils.weak.listener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Listeners grouped by an owner that is held weakly: when an owner is collected, its listeners go
 * with it. A listener added twice for one owner is kept once.
 */
public final class WeakListenerCollection<L> {

  private final Map<Object, List<L>> listenersByOwner = new WeakHashMap<>();

  public synchronized void add(Object owner, L listener) {
    if (listener == null) {
      return;
    }
    List<L> listeners = listenersByOwner.get(owner);
    if (listeners == null) {
      listeners = new ArrayList<>();
      listenersByOwner.put(owner, listeners);
    }
    if (!listeners.contains(listener)) {
      listeners.add(listener);
    }
  }

  public synchronized void remove(Object owner, L listener) {
    List<L> listeners = listenersByOwner.get(owner);
    if (listeners != null) {
      listeners.remove(listener);
    }
  }

  public synchronized void removeAll(Object owner) {
    listenersByOwner.remove(owner);
  }

  /** A snapshot of all listeners of the owners still alive. */
  public synchronized List<L> values() {
    List<L> all = new ArrayList<>();
    for (List<L> listeners : listenersByOwner.values()) {
      all.addAll(listeners);
    }
    return all;
  }
}
