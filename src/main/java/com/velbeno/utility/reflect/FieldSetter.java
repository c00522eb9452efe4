/*
 * Each public read, write or call finds its member through a private lookup that walks from the
 * given class up the superclass chain, marks the match accessible and returns it. Writes also pass
 * the field through clearFinal before setting it. Method lookup compares the runtime types of the
 * arguments with each candidate's parameters through accepts and box. No state is kept between
 * calls, so every call repeats its lookup.
 */
package com.velbeno.utility.reflect;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Reflection on private members: fields and methods are looked up on the class and its
 * superclasses. A failure is printed and gives null (a read or call) or no change (a write).
 */
public class FieldSetter {

    protected FieldSetter() {
    }

    /**
     * The cast to T is unchecked and erased, so a wrong T fails with a ClassCastException at the
     * caller's assignment, outside this try.
     */
    public static <T> T getField(Object target, String name) {
        try {
            Field field = findField(target.getClass(), name);
            return (T) field.get(target);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void setField(Object target, String name, Object value) {
        try {
            Field field = findField(target.getClass(), name);
            clearFinal(field);
            field.set(target, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the class itself rather than an instance; the null receiver in set is ignored for a
     * static field.
     */
    public static void setStaticField(Class<?> clazz, String name, Object value) {
        try {
            Field field = findField(clazz, name);
            clearFinal(field);
            field.set(null, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static <T> T callMethod(Object target, String name, Object... args) {
        try {
            Method method = findMethod(target.getClass(), name, args);
            return (T) method.invoke(target, args);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static <T> T callStaticMethod(String className, String name, Object... args) {
        try {
            // The class is loaded by name, and Class.forName also initializes it.
            Method method = findMethod(Class.forName(className), name, args);
            return (T) method.invoke(null, args);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The subclass's own field wins over a superclass field of the same name, because the walk
     * starts at clazz.
     */
    private static Field findField(Class<?> clazz, String name) throws NoSuchFieldException {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignore) {
            }
        }
        // Reached only after Object's superclass, null, ends the walk; the message names the
        // starting class.
        throw new NoSuchFieldException(name + " in " + clazz.getName());
    }

    private static void clearFinal(Field field) {
        if (Modifier.isFinal(field.getModifiers())) {
            try {
                Field modifiers = Field.class.getDeclaredField("modifiers");
                modifiers.setAccessible(true);
                // Clears only the FINAL bit in the field's modifiers so that the later set treats
                // the field as non-final.
                modifiers.setInt(field, field.getModifiers() & ~Modifier.FINAL);
            } catch (Exception ignore) {
                // not possible on newer JVMs; set() on an accessible instance field still works
            }
        }
    }

    /**
     * Returns the first method found whose name matches and whose parameters accept the arguments,
     * searching the subclass before its superclasses.
     */
    private static Method findMethod(Class<?> clazz, String name, Object[] args) throws NoSuchMethodException {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(name) && accepts(method.getParameterTypes(), args)) {
                    method.setAccessible(true);
                    return method;
                }
            }
        }
        throw new NoSuchMethodException(name + " in " + clazz.getName());
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        // A null array counts as zero arguments, so it matches only a method with no parameters.
        int count = args == null ? 0 : args.length;
        if (types.length != count) {
            return false;
        }
        for (int i = 0; i < count; i++) {
            // Example: the arguments (5, null) against (int, String) pass, because 5 is an Integer
            // and box(int) is Integer.
            if (args[i] != null && !box(types[i]).isInstance(args[i])) {
                return false;
            }
            // Against (int, int), the same null fails here, because a primitive parameter cannot
            // take null.
            if (args[i] == null && types[i].isPrimitive()) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == float.class) return Float.class;
        if (type == double.class) return Double.class;
        if (type == boolean.class) return Boolean.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        if (type == char.class) return Character.class;
        // The only primitive type left at this point is void.
        return Void.class;
    }
}
