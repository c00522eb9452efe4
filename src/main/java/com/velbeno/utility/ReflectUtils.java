package com.velbeno.utility;

/**
 * Holder of the reflection helpers (ReflectUtils.FieldSetter), which are those of
 * com.velbeno.utility.reflect.FieldSetter.
 */
public final class ReflectUtils {

    private ReflectUtils() {
    }

    public static final class FieldSetter extends com.velbeno.utility.reflect.FieldSetter {

        private FieldSetter() {
        }
    }
}
