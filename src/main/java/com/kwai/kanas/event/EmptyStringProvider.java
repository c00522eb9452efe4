package com.kwai.kanas.event;

public final class EmptyStringProvider implements Supplier2<String> {
  public static final Supplier2<String> INSTANCE = new EmptyStringProvider();

  private EmptyStringProvider() {
  }

  @Override public final String get() {
    return "";
  }
}
