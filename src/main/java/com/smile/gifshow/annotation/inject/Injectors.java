/*
 * Registry that maps classes to Lookup instances in a static HashMap, filled through put and
 * putAll. getInjector returns the Lookup registered for a key. When no Lookup is registered, it
 * returns one shared no-op Lookup whose name and type sets are empty, so a missing key still
 * yields a usable Lookup. init carries the runtime-visible MethodName tag INJECTORS_TAG.
 */
package com.smile.gifshow.annotation.inject;

import com.google.common.base.Optional;
import com.smile.gifshow.annotation.method.annotation.MethodName;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class Injectors {

  public static final String INJECTORS_TAG = "Injectors";

  /**
   * Its start and finish do nothing, and its sets are immutable empty sets shared by every caller
   * that gets the fallback.
   */
  private static final Lookup EMPTY_INJECTOR = new Lookup() {
    @Override
    public final void start() {

    }

    @Override
    public final Set<String> names() {
      return Collections.emptySet();
    }

    @Override
    public final Set<Class> types() {
      return Collections.emptySet();
    }

    @Override
    public final void finish() {

    }
  };

  /**
   * A later put or putAll entry for a class that is already present replaces the earlier Lookup.
   */
  private static final Map<Class, Lookup> injectors = new HashMap<>();

  private static void putAll(final Map<Class, Lookup> map) {
    injectors.putAll(map);
  }

  private static void put(final Class type, final Lookup lookup) {
    injectors.put(type, lookup);
  }

  // Falls back to EMPTY_INJECTOR when nothing is registered for the key.
  @javax.annotation.Nullable
  private static Lookup getInjector(final Class key) {
    return Optional.fromNullable(injectors.get(key)).or(EMPTY_INJECTOR);
  }

  @MethodName(INJECTORS_TAG)
  private static void init() {}
}
