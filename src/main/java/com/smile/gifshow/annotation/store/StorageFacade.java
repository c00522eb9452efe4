/*
 * Static front that forwards every call to one shared Store; delegate stays null until assigned,
 * so any call before then throws NullPointerException.
 */
package com.smile.gifshow.annotation.store;

import java.lang.reflect.Type;

public final class StorageFacade {

    /**
     * Public, so it can be assigned directly as well as through setDelegate.
     */
    public static Store delegate;

    private static void setDelegate(Store delegate) {
        StorageFacade.delegate = delegate;
    }

    public static <T> T get(String key) {
        return delegate.load(key);
    }

    private static String getId() {
        return delegate.getId();
    }

    public static <D> D read(String key, Type type) {
        return delegate.read(key, type);
    }

    public static String toJson(Object value) {
        return delegate.toJson(value);
    }
}
