/*
 * Reads by reflection the synthetic final field that holds an inner-class object's enclosing
 * instance. It searches only the declared fields of the object's own class.
 */
package com.kwai.weakmultimap;

import java.lang.reflect.Field;

public final class ReflectUtil {
    private static final int FINAL = 16;
    private static final int SYNTHETIC = 4096;
    /**
     * Equals FINAL plus SYNTHETIC (16 + 4096), so isSyntheticFinal needs both bits set: a value of
     * 4112 passes, while 16 alone fails.
     */
    private static final int SYNTHETIC_FINAL = 4112;

    private static boolean isSyntheticFinal(int mod) {
        return (mod & SYNTHETIC_FINAL) == SYNTHETIC_FINAL;
    }

    private static Object getOuterInstance(Object target) {
        return getFieldValue(target, null, null);
    }

    // Looks up this$0, this$0$, ... until the synthetic final outer-instance field is found.
    private static Object getFieldValue(Object target, String fieldName, Class clazz) {
        Field field = null;
        Object value;
        while (field == null) {
            if (clazz == null) {
                clazz = target.getClass();
            }

            if (fieldName == null || fieldName.isEmpty()) {
                fieldName = "this$0";
            }

            try {
                // getDeclaredField sees only this class, not its superclasses; a missing name ends
                // the search with a printed stack trace and a null result.
                field = clazz.getDeclaredField(fieldName);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
                return null;
            }

            // Needed before get, because the field need not be public.
            field.setAccessible(true);
            int modifiers = field.getModifiers();
            if (!isSyntheticFinal(modifiers)) {
                field = null;
                fieldName = fieldName + "$";
            }
        }

        try {
            value = field.get(target);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }

        return value;
    }
}
