/*
 * Wraps a variable-length argument array and returns it, with a new empty array in place of a null
 * one.
 */
package com.velbeno.widget;

import android.support.annotation.NonNull;

public final class ArgBundle {
    private final Object[] values;

    private ArgBundle(final Object... values) {
        super();
        this.values = values;
    }

    @NonNull
    private Object[] getValues() {
        Object[] result = values;
        if (result == null) {
            result = new Object[0];
        }

        return result;
    }
}
