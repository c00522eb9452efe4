/*
 * A minimal optional value. of wraps a non-null reference in Present and maps null to the single
 * shared Absent instance. Present returns its reference from every accessor and ignores any
 * fallback. Absent returns the fallback, the alternate Optional2, the supplier's result or null,
 * and its get throws IllegalStateException. Null fallbacks go through Preconditions2.checkNotNull,
 * which only prints a stack trace, so they are handed back rather than thrown.
 */
package com.kwai.middleware.bizbase;

import java.util.concurrent.Callable;

public abstract class Optional2<T> {
  public abstract boolean isPresent();

  public abstract T get();

  public abstract T or(T defaultValue);

  public abstract Optional2<T> orOptional(Optional2<? extends T> alternate);

  public abstract T or(Callable<? extends T> supplier) throws Exception;

  public abstract T orNull();

  private static <T> Optional2<T> absent() {
    return Absent.absentInstance();
  }

  public static <T> Optional2<T> of(T reference) {
    return reference == null ? Absent.<T>absentInstance() : new Present<>(reference);
  }

  public static final class Absent<T> extends Optional2<T> {
    /**
     * A raw shared instance; absentInstance returns it for every T, which works because Absent
     * holds no value.
     */
    static final Absent INSTANCE = new Absent<>();

    static <T> Optional2<T> absentInstance() {
      return INSTANCE;
    }

    public final boolean isPresent() {
      return false;
    }

    public final T get() {
      throw new IllegalStateException("Optional.get() cannot be called on an absent value");
    }

    public final T or(T defaultValue) {
      return Preconditions2.checkNotNull(defaultValue, "use Optional.orNull() instead of Optional.or(null)");
    }

    public final Optional2<T> orOptional(Optional2<? extends T> alternate) {
      return (Optional2<T>) Preconditions2.checkNotNull(alternate);
    }

    /**
     * The supplier is called on each use, and any exception it throws reaches the caller.
     */
    public final T or(Callable<? extends T> supplier) throws Exception {
      return Preconditions2.checkNotNull(supplier.call(),
          "use Optional.orNull() instead of a Supplier that returns null");
    }

    public final T orNull() {
      //noinspection ConstantConditions
      return null;
    }
  }

  public static final class Present<T> extends Optional2<T> {
    private final T reference;

    Present(T reference) {
      this.reference = reference;
    }

    public final boolean isPresent() {
      return true;
    }

    public final T get() {
      return reference;
    }

    public final T or(T defaultValue) {
      Preconditions2.checkNotNull(defaultValue, "use Optional.orNull() instead of Optional.or(null)");
      return reference;
    }

    public final Optional2<T> orOptional(Optional2<? extends T> alternate) {
      Preconditions2.checkNotNull(alternate);
      return this;
    }

    public final T or(Callable<? extends T> supplier) {
      Preconditions2.checkNotNull(supplier);
      return reference;
    }

    public final T orNull() {
      return reference;
    }
  }
}
