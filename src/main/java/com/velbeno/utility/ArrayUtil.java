/*
 * Static helpers for searching, copying, resizing and converting arrays, mostly of int or object
 * elements. No method keeps state. The only calls between them are these: contains delegates to
 * indexOf, findByClass to indexOfClass, and indexOfClass and lastIndexOfClass use isEmpty as their
 * null-or-empty guard. reverseInts, insertInt and removeIntAt never modify their input; each
 * builds and returns a new array.
 */
package com.velbeno.utility;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class ArrayUtil {
    /**
     * Compares with t.equals, so t must be non-null and array must be non-null, or a
     * NullPointerException is thrown. Null elements are simply skipped over; indexOfObject is the
     * variant that can match a null.
     */
    public static <T> int indexOf(T array[], T t) {
        for (int i = 0; i < array.length; i++) {
            if (t.equals(array[i])) {
                return i;
            }
        }

        return -1;
    }

    private static int indexOfInt(int[] array, int t) {
        for (int i = 0; i < array.length; i++) {
            if (array[i] == t) {
                return i;
            }
        }

        return -1;
    }

    public static <T> boolean isEmpty(T[] array) {
        return array == null || array.length == 0;
    }

    private static boolean isEmptyIntArray(int[] array) {
        return array == null || array.length == 0;
    }


    /**
     * Copies only the common prefix: dest of length 3 and src of length 5 gets src[0..2]. If
     * either array is null, nothing is copied and no error is raised.
     */
    private static void copyIntArray(int[] dest, int[] src) {
        if (dest == null || src == null) {
            return;
        }

        System.arraycopy(src, 0, dest, 0, Math.min(dest.length, src.length));
    }

    /**
     * Null or empty input sums to 0. The int accumulator wraps silently on overflow.
     */
    private static int sumInts(int[] array) {
        int result = 0;
        if (array != null && array.length != 0) {
            for (int i : array) {
                result += i;
            }
        }

        return result;
    }

    private static int[] reverseInts(int[] array) {
        int size = array.length;
        int[] result = new int[size];
        for (int i = 0; i < size; i++) {
            // Position i takes the mirror element: size 4 maps i=0 to array[3] and i=3 to
            // array[0].
            result[i] = array[size - i - 1];
        }

        return result;
    }

    private static int[] insertInt(int[] array, int index, int value) {
        // Index must be below the current length, so an empty array always throws and a value
        // can't be placed after the last element.
        if (index >= array.length) {
            throw new IllegalArgumentException();
        }

        int[] result = new int[array.length + 1];
        for (int i = 0; i < index; i++) {
            result[i] = array[i];
        }

        result[index] = value;
        // Elements from index onward shift right by one: [1,2,3] with index 1 and value 9 becomes
        // [1,9,2,3].
        for (int i = index; i < array.length; i++) {
            result[i + 1] = array[i];
        }

        return result;
    }

    private static int[] removeIntAt(int[] array, int index) {
        if (index >= array.length) {
            throw new IllegalArgumentException();
        }

        int[] result;
        // A one-element array with index 0 yields a new empty array.
        if (array.length <= 1) {
            result = new int[0];
        } else {
            result = new int[array.length - 1];
            int i;
            for (i = 0; i < index; i++) {
                result[i] = array[i];
            }

            // Skips the removed slot and shifts the tail left: [4,5,6] with index 1 becomes [4,6].
            for (i = index + 1; i < array.length; i++) {
                result[i - 1] = array[i];
            }
        }

        return result;
    }

    private static <T> T[] concatArrays(Class<T> elementType, T[]... arrays) {
        int length = 0;
        T[][] allArrays = arrays;
        int count = arrays.length;

        int index;
        // First pass sums all lengths. A null inner array throws a NullPointerException here.
        for (index = 0; index < count; ++index) {
            T[] dstArray = allArrays[index];
            length += dstArray.length;
        }

        // Array.newInstance makes the result's runtime component type elementType, so the cast
        // holds. Elements not assignable to it make arraycopy throw ArrayStoreException.
        T[] result = (T[]) Array.newInstance(elementType, length);
        length = 0;
        allArrays = arrays;
        count = arrays.length;

        // Second pass copies each array at the running offset: lengths 2 and 3 give offsets 0 and
        // 2 in a result of length 5.
        for (index = 0; index < count; ++index) {
            T[] array = allArrays[index];
            System.arraycopy(array, 0, result, length, array.length);
            length += array.length;
        }

        return result;
    }

    private static List<Integer> toIntegerList(int[] array) {
        List<Integer> result = new ArrayList<>();
        // A null input gives an empty list rather than null.
        if (array != null) {
            for (int i : array) {
                result.add(i);
            }
        }

        return result;
    }

    @SafeVarargs
    private static <T> ArrayList<T> asArrayList(T... array) {
        // Arrays.asList is a fixed-size view, so copying it into a new ArrayList is what makes the
        // result resizable.
        return new ArrayList<>(Arrays.asList(array));
    }

    private static <T> T getOrNull(T[] array, int index) {
        // Returns null for a null array or an out-of-range index instead of throwing. A stored
        // null element returns null as well.
        if (array != null && index >= 0 && index < array.length) {
            return array[index];
        } else {
            return null;
        }
    }

    private static <T> boolean contains(T[] array, T t) {
        return indexOf(array, t) != -1;
    }

    private static boolean containsInt(int[] array, int t) {
        if (array == null) {
            return false;
        } else {
            for (int i : array) {
                if (i == t) {
                    return true;
                }
            }

            return false;
        }
    }

    private static <T> int indexOfObject(T[] array, T object) {
        if (array == null) {
            return -1;
        } else {
            for (int i = 0; i < array.length; ++i) {
                T t = array[i];
                // Null-safe equality: a null object matches the first null slot, and equals is
                // only called on non-null elements.
                if (t == null ? object == null : t.equals(object)) {
                    return i;
                }
            }

            return -1;
        }
    }

    /**
     * Matches the exact runtime class only; subclass instances are skipped. The counter i advances
     * in step with index, so it equals the current position.
     */
    private static int indexOfClass(Object[] array, Class<?> clazz) {
        if (!isEmpty(array)) {
            int i = -1;
            Object[] items = array;
            int count = array.length;

            for (int index = 0; index < count; ++index) {
                Object object = items[index];
                i++;
                if (object != null && clazz == object.getClass()) {
                    return i;
                }
            }
        }

        return -1;
    }

    private static int indexOfInstance(Object[] array, Class<?> clazz, int from) {
        if (array == null) {
            return -1;
        } else {
            // isInstance also accepts subclasses and never matches null. A negative from throws
            // ArrayIndexOutOfBoundsException.
            for (int i = from; i < array.length; ++i) {
                if (clazz.isInstance(array[i])) {
                    return i;
                }
            }

            return -1;
        }
    }

    private static int lastIndexOfClass(Object[] array, Class<?> clazz) {
        if (!isEmpty(array)) {
            int i = array.length;

            // Scans from the end so the highest exact-class position wins.
            while (i > 0) {
                Object object = array[i - 1];
                if (object != null && object.getClass() == clazz) {
                    return i - 1;
                }

                --i;
            }
        }

        return -1;
    }

    private static <T> T findByClass(Object[] objects, Class<?> clazz) {
        int index = indexOfClass(objects, clazz);
        // The cast to T is unchecked, so a wrong T surfaces as a ClassCastException at the
        // caller's assignment.
        return index != -1 ? (T) objects[index] : null;
    }

    private static void checkOffsetAndCount(int arrayLength, int offset, int count)
            throws ArrayIndexOutOfBoundsException {
        // (offset | count) is negative when either has its sign bit set. Comparing arrayLength -
        // offset with count avoids overflow in offset + count: length 10, offset 8, count 3 gives
        // 2 < 3 and throws.
        if ((offset | count) < 0 || offset > arrayLength || arrayLength - offset < count) {
            throw new ArrayIndexOutOfBoundsException(offset);
        }
    }
}
