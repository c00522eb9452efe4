/*
 * Keeps two registries of Accessor objects, one by string key and one by exact Class, and routes
 * reads and writes through them. Lookups return null when nothing is bound, write helpers skip
 * silently when no accessor matches, and the conflict checks throw only when an existing binding
 * differs from the new accessor.
 */
package com.smile.gifshow.annotation.provider.v2;

import com.google.common.base.Optional;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class Bundle2 {
  private final Map<String, Accessor> byKey = new HashMap<>();
  final Map<Class, Accessor> byClass = new HashMap<>();

  /**
   * On a shared key or class the argument's accessor replaces this bundle's; the argument is not
   * modified.
   */
  private Bundle2 merge(Bundle2 bundle2) {
    this.byKey.putAll(bundle2.byKey);
    this.byClass.putAll(bundle2.byClass);
    return this;
  }

  /**
   * Replaces any accessor already bound to the key and returns this bundle for chaining.
   */
  public final Bundle2 bind(String key, Accessor accessor) {
    byKey.put(key, accessor);
    return this;
  }

  private Bundle2 bindClass(Class clazz, Accessor accessor) {
    byClass.put(clazz, accessor);
    return this;
  }

  /**
   * Null means either no binding or a null value; hasClass tells them apart.
   */
  private <T> T getByClass(Class<T> clazz) {
    Accessor accessor = byClass.get(clazz);
    return accessor != null ? (T) accessor.get() : null;
  }

  private <T> T getByKey(String key) {
    Accessor accessor = byKey.get(key);
    return accessor != null ? (T) accessor.get() : null;
  }


  private boolean hasKey(String key) {
    return byKey.containsKey(key);
  }

  private boolean hasClass(Class clazz) {
    return byClass.containsKey(clazz);
  }

  /**
   * An unknown key is ignored without error.
   */
  private <T> void notifyKey(String key, T value) {
    Optional<Accessor> accessor = Optional.fromNullable(byKey.get(key));
    if (accessor.isPresent()) {
      applyTo(value, accessor.get());
    }
  }

  private static Void applyTo(Object value, Accessor mixed) {
    mixed.set(value);
    return null;
  }

  private <T> void setByClass(Class clazz, T value) {
    Accessor accessor = byClass.get(clazz);
    if (accessor != null) {
      accessor.set(value);
    }
  }

  private Set<String> keys() {
    return byKey.keySet();
  }

  private Set<Class> classes() {
    return byClass.keySet();
  }

  /**
   * Nulls are skipped because transform runs only on a present Optional, and the HashSet drops
   * duplicates by equals: with key a to x, class Foo to x and key b to null, the result is just
   * {x}.
   */
  private Set<Object> allValues() {
    HashSet<Object> set = new HashSet<>();
    for (Accessor accessor : byKey.values()) {
      Optional.fromNullable(accessor.get()).transform(new SetCollector(set));
    }
    for (Accessor accessor : byClass.values()) {
      Optional.fromNullable(accessor.get()).transform(new SetAdder(set));
    }
    return set;
  }

  private static Set addValue(Set set, Object value) {
    set.add(value);
    return set;
  }

  private static Set addElement(Set set, Object value) {
    set.add(value);
    return set;
  }

  private void clear() {
    byKey.clear();
    byClass.clear();
  }

  private <T> Accessor<T> getAccessor(String key) {
    return byKey.get(key);
  }

  private boolean isEmpty() {
    return byKey.isEmpty() && byClass.isEmpty();
  }

  // Looks up the other bundle's accessors for shared keys and classes; nothing is compared yet.
  private void checkOverlap(Bundle2 other) {
    Set<String> keyOverlap = new HashSet<>(byKey.keySet());
    keyOverlap.retainAll(other.byKey.keySet());
    if (!keyOverlap.isEmpty()) {
      for (String key : keyOverlap) {
        other.byKey.get(key);
      }
    }
    Set<Class> classOverlap = new HashSet<>(byClass.keySet());
    classOverlap.retainAll(other.byClass.keySet());
    if (!classOverlap.isEmpty()) {
      for (Class clazz : classOverlap) {
        other.byClass.get(clazz);
      }
    }
  }

  /**
   * Re-binding a key to an equivalent accessor passes; an accessor of another class, or one whose
   * get returns a different instance, throws IllegalArgumentException naming the key.
   */
  private void checkKeyConflict(String key, Accessor neoAccessor) {
    if (byKey.containsKey(key)) {
      Accessor oldAccessor = byKey.get(key);
      if (!sameAccessor(oldAccessor, neoAccessor)) {
        throw new IllegalArgumentException("Key 冲突 " + key);
      }
    }
  }

  private void checkClassConflict(Class clazz, Accessor neoAccessor) {
    if (byClass.containsKey(clazz)) {
      Accessor oldAccessor = byClass.get(clazz);
      if (!sameAccessor(oldAccessor, neoAccessor)) {
        throw new IllegalArgumentException("Class 冲突 " + clazz.getName());
      }
    }
  }

  /**
   * Values are compared by reference, so two equal but distinct objects count as different
   * accessors.
   */
  private static boolean sameAccessor(@javax.annotation.Nullable Accessor old, @javax.annotation.Nullable Accessor neo) {
    return old.getClass() == neo.getClass() && old.get() == neo.get();
  }
}
