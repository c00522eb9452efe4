/*
 * Container that either holds a reference (Present) or holds nothing (Absent), with fallbacks for
 * the empty case. Absent is a single shared instance returned by absentInstance. The two static
 * factories are private, so code outside the class builds instances with new Present or
 * Absent.absentInstance. Null checks go through Preconditions2: its one-argument form throws,
 * while its message form only prints a stack trace and returns its input.
 */
package com.kwai.middleware.imp.support;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.concurrent.Callable;

/***
 * google base Optional copy
 */
public abstract class Optional2<T> {

    private static <T> Optional2<T> absent() {
        return Absent.absentInstance();
    }

    private static <T> Optional2<T> fromNullable(@Nullable T nullableReference) {
        // Maps null to the shared Absent and any other reference to a new Present.
        return (nullableReference == null) ? Absent.absentInstance() : new Present<T>(nullableReference);
    }

    public abstract boolean isPresent();

    public abstract T get();

    //有默认值则不需判空,使用 orNull 时记得判空
    public abstract T or(@NonNull T defaultValue);

    public abstract Optional2<T> orOptional(Optional2<? extends T> second);

    public abstract T or(Callable<? extends T> supplier) throws Exception;

    @Nullable
    public abstract T orNull();

    //已经调用构造方法而实例化,即not null
    public static final class Present<T> extends Optional2<T> {
        private final T reference;

        public Present(T reference) {
            this.reference = reference;
        }

        @Override
        public final boolean isPresent() {
            return true;
        }

        @Override
        @NonNull
        public final T get() {
            return reference;
        }

        @Override
        public final T or(@NonNull T defaultValue) {
            // A null default only prints a NullPointerException stack trace, and the stored
            // reference is still returned.
            Preconditions2.checkNotNull(defaultValue, "use Optional.orNull() instead of Optional.or(null)");
            return reference;
        }

        @Override
        public final Optional2<T> orOptional(Optional2<? extends T> second) {
            // A null second throws NullPointerException, even though this method always returns
            // this.
            Preconditions2.checkNotNull(second);
            return this;
        }

        @Override
        public final T or(Callable<? extends T> supplier) {
            Preconditions2.checkNotNull(supplier);
            return reference;
        }

        @Override
        public final T orNull() {
            return reference;
        }
    }

    public static final class Absent<T> extends Optional2<T> {
        /**
         * One raw instance serves every type argument. The unchecked cast in absentInstance works
         * because Absent stores no value of T.
         */
        static final Absent ABSENT = new Absent<>();

        @SuppressWarnings("unchecked")
        public static <T> Optional2<T> absentInstance() {
            return ((Absent<T>) ABSENT);
        }

        @Override
        public final boolean isPresent() {
            return false;
        }

        @Override
        public final T get() {
            throw new IllegalStateException("Optional.get() cannot be called on an absent value");
        }

        @Override
        public final T or(@NonNull T defaultValue) {
            // Returns the default as given. A null default prints a stack trace, and null is
            // returned.
            return Preconditions2.checkNotNull(defaultValue, "use Optional.orNull() instead of Optional.or(null)");
        }

        @Override
        @SuppressWarnings("unchecked")
        public final Optional2<T> orOptional(Optional2<? extends T> second) {
            return (Optional2<T>) Preconditions2.checkNotNull(second);
        }

        @Override
        public final T or(Callable<? extends T> supplier) throws Exception {
            // Runs the supplier only in the empty case. Its exceptions propagate, and a null
            // result prints a stack trace and is returned as null.
            return Preconditions2.checkNotNull(supplier.call(), "use Optional.orNull() instead of a Supplier that returns null");
        }

        @Override
        @Nullable
        public final T orNull() {
            return null;
        }
    }
}
