/*
 * Null-tolerant equality: two nulls are equal, otherwise o1.equals(o2) decides.
 */
package com.velbeno.utility;

public final class ObjectUtils {

    private ObjectUtils() {
    }

    private static boolean equals(Object o1, Object o2) {
        return (o1 == null) ? o2 == null : o1.equals(o2);
    }
}
