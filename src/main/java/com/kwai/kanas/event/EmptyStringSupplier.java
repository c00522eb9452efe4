/*
 * Singleton Supplier2 whose get() always returns the empty string; UlogConfig's default builder
 * uses it as the device ID supplier.
 */
package com.kwai.kanas.event;

import com.kwai.middleware.azeroth.function.Supplier2;

/**
 * 始终返回空串
 */
public final class EmptyStringSupplier implements Supplier2<String> {
  public static final Supplier2<String> INSTANCE = new EmptyStringSupplier();

  private EmptyStringSupplier() {
  }

  @Override public final String get() {
    return "";
  }
}
