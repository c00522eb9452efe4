/*
 * Singleton Supplier2 whose get() always returns the empty string; UlogConfig's default builder
 * uses it for session IDs.
 */
package com.kwai.kanas.event;

import com.kwai.middleware.azeroth.function.Supplier2;

public final class EmptyStringProvider implements Supplier2<String> {
  public static final Supplier2<String> INSTANCE = new EmptyStringProvider();

  private EmptyStringProvider() {
  }

  @Override public final String get() {
    return "";
  }
}
