package com.kwai.imsdk.internal.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.concurrent.Callable;

/**
 * This behaves like an optional value, but its null checks go through Preconditions2, which only
 * logs. So misuse such as or(null) returns null instead of throwing.
 */
public abstract class Optional2<T> {

    /**
     * Returns an {@code Optional} instance with no contained reference.
     */
    private static <T> Optional2<T> empty() {
        // All absent values share one instance.
        return Absent.absent();
    }

    /**
     * Returns an {@code Optional} instance containing the given reference, or an absent instance
     * if {@code reference} is null.
     */
    public static <T> Optional2<T> fromNullable(T reference) {
        // This is the only place a Present is built, so a Present never holds null.
        return reference == null
                ? Optional2.<T>empty()
                : new Present<T>(reference);
    }


    /**
     * Returns {@code true} if this holder contains a (non-null) instance.
     */
    public abstract boolean isPresent();

    /**
     * Returns the contained instance, which must be present. If the instance might be absent, use
     * {@link #or(Object)} or {@link #orNull} instead.
     *
     * @throws IllegalStateException if the instance is absent ({@link #isPresent} returns {@code
     *                               false})
     */
    public abstract T get();

    /**
     * Returns the contained instance if it is present; {@code defaultValue} otherwise. If no default
     * value should be required because the instance is known to be present, use {@link #get()}
     * instead. For a default value of {@code null}, use {@link #orNull}.
     *
     * @param defaultValue the default value to return if this is absent
     * @return this {@code Optional}'s present instance or the given default value
     */
    public abstract T or(@NonNull T defaultValue);

    /**
     * Returns the contained instance or {@code null} if it is absent.
     */
    @Nullable
    public abstract T orNull();

    /**
     * Returns this {@code Optional} if it is present, or {@code second} otherwise.
     */
    public abstract Optional2<T> orOptional(
            Optional2<? extends T> second);

    /**
     * Returns the contained instance or {@code supplier.call()} if it is absent.
     */
    public abstract T or(Callable<? extends T> supplier) throws Exception;

    public static final class Present<T> extends Optional2<T> {
        private final T reference;

        Present(T reference) {
            this.reference = reference;
        }

        @Override
        public boolean isPresent() {
            return true;
        }

        @NonNull
        @Override
        public T get() {
            return reference;
        }

        @Override
        public T or(@NonNull T defaultValue) {
            // When a value is present the default is ignored, but a null default is still logged.
            Preconditions2.checkNotNull(defaultValue, "use Optional.orNull() instead of Optional.or(null)");
            return reference;
        }

        @Override
        public Optional2<T> orOptional(
                Optional2<? extends T> second) {
            Preconditions2.checkNotNull(second);
            return this;
        }

        @Override
        public T or(Callable<? extends T> supplier) {
            Preconditions2.checkNotNull(supplier);
            return reference;
        }

        @Override
        public T orNull() {
            return reference;
        }

    }

    public static final class Absent<T> extends Optional2<T> {
        /**
         * One raw instance serves every T. It holds no value, so the unchecked cast in absent()
         * cannot yield a wrong type.
         */
        static final Absent ABSENT = new Absent();

        @SuppressWarnings("unchecked")
        // implementation is "fully variant"
        static <T> Optional2<T> absent() {
            return ABSENT;
        }

        @Override
        public boolean isPresent() {
            return false;
        }

        @Override
        public T get() {
            // Unlike the Preconditions2 checks, this one really throws.
            throw new IllegalStateException("Optional.get() cannot be called on an absent value");
        }

        @Override
        public T or(@NonNull T defaultValue) {
            // A null default is logged and then returned as null.
            return Preconditions2.checkNotNull(defaultValue, "use Optional.orNull() instead of Optional.or(null)");
        }

        @Override
        public Optional2<T> orOptional(
                Optional2<? extends T> second) {
            // A null second is logged and returned, so the result can be null rather than an
            // Optional2.
            return (Optional2<T>) Preconditions2.checkNotNull(second);
        }

        @Override
        public T or(Callable<? extends T> supplier) throws Exception {
            // The supplier runs only when the value is absent, and its exceptions propagate. A
            // null result is logged and returned; a null supplier throws NullPointerException on
            // call().
            return Preconditions2.checkNotNull(supplier.call(), "use Optional.orNull() instead of a Supplier that" +
                    " returns null");
        }

        @Nullable
        @Override
        public T orNull() {
            return null;
        }

    }
}
