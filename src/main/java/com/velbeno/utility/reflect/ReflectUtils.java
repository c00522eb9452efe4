package com.velbeno.utility.reflect;

/**
 * The reflection helpers of FieldSetter under the name some callers use.
 */
public final class ReflectUtils extends FieldSetter {

    private ReflectUtils() {
    }
}
