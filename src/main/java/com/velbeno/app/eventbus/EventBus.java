/*
 * Maps channel names to channels created on first use; subscribing and listing listeners both
 * create the named channel first.
 */
package com.velbeno.app.eventbus;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class EventBus {

  static Map<String, Channel> channels = new ConcurrentHashMap<String, Channel>();
  static Object lock = new Object();

  private static void ensureChannel(String name) {
    if (channels.containsKey(name)) {
      return;
    }

    // Rechecking under the lock stops two racing threads from each putting a channel, which would
    // drop registrations made on the replaced one.
    synchronized(lock) {
      // double check
      if (channels.containsKey(name)) {
        return;
      }

      channels.put(name, new Channel());
    }
  }
    private static void subscribe(String name, Object owner, EventListener listener) {
        ensureChannel(name);

        channels.get(name)
        .register(owner, listener);
    }

    private static List<EventListener> listenersOf(String name) {
        ensureChannel(name);

        return channels.get(name)
        .getListeners();
    }
}
