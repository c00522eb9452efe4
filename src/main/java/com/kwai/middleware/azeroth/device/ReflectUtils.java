package com.kwai.middleware.azeroth.device;

import android.support.annotation.Nullable;

import java.lang.reflect.Field;

/**
 * Reads a field by reflection, searching the class and its superclasses.
 */
public final class ReflectUtils {
  private ReflectUtils() {
  }

  /** The field's value, or null when it cannot be read. */
  @Nullable
  @SuppressWarnings("unchecked")
  public static <T> T getField(Object target, String name) {
    for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
      try {
        Field field = c.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(target);
      } catch (NoSuchFieldException e) {
        // try the superclass
      } catch (Exception e) {
        return null;
      }
    }
    return null;
  }
}
