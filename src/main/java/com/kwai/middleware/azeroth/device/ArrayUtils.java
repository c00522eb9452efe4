/*
 * Static array helpers: search by value or type, copy, sum, reverse, insert and remove into new
 * arrays, typed concatenation, and list conversion. Lookups report a miss as -1 or null. Helpers
 * that check for null input treat null like an empty array. indexOfEquals, reverse, insertAt,
 * removeAt and concatArrays read their arrays directly and need non-null input.
 */
package com.kwai.middleware.azeroth.device;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ArrayUtils {

  /**
   * Compares with value.equals, so value must be non-null; returns the first matching index, or
   * -1.
   */
  private static <T> int indexOfEquals(T[] array, T value) {
    for (int i = 0; i < array.length; i++) {
      if (value.equals(array[i])) {
        return i;
      }
    }
    return -1;
  }

  private static int indexOfInt(int[] array, int value) {
    for (int i = 0; i < array.length; i++) {
      if (array[i] == value) {
        return i;
      }
    }
    return -1;
  }

  private static <T> boolean isEmpty(T[] array) {
    return array == null || array.length == 0;
  }

  private static boolean isEmptyIntArray(int[] array) {
    return array == null || array.length == 0;
  }

  /**
   * Copies only as many leading ints as the shorter array holds, and does nothing if either is
   * null. Example: a destination of length 3 and a source of length 5 gets source[0..2].
   */
  private static void copyValues(int[] destArray, int[] sourceArray) {
    if (destArray != null && sourceArray != null) {
      System.arraycopy(sourceArray, 0, destArray, 0, Math.min(destArray.length, sourceArray.length));
    }
  }

  /**
   * Null or empty input sums to 0; the int total wraps around on overflow.
   */
  private static int sum(int[] array) {
    if (array == null || array.length == 0) {
      return 0;
    }

    int sum = 0;
    for (int value : array) {
      sum += value;
    }
    return sum;
  }

  /**
   * Element i of the new array comes from source[length - i - 1], so {1, 2, 3} becomes {3, 2, 1};
   * the source is left as it was.
   */
  private static int[] reverse(int[] source) {
    int length = source.length;
    int[] reversed = new int[length];
    for (int i = 0; i < length; i++) {
      reversed[i] = source[length - i - 1];
    }
    return reversed;
  }

  /**
   * Builds a copy one longer, with insertValue at insertAt and later elements shifted right.
   * insertAt must be below the current length, so inserting at the end is rejected. Example: {1,
   * 2, 3} with insertAt 1 and value 9 gives {1, 9, 2, 3}.
   */
  private static int[] insertAt(int[] sourceArray, int insertAt, int insertValue) {
    if (insertAt >= sourceArray.length) {
      throw new IllegalArgumentException();
    }

    final int[] newArray = new int[sourceArray.length + 1];

    for (int i = 0; i < insertAt; i++) {
      newArray[i] = sourceArray[i];
    }
    newArray[insertAt] = insertValue;
    for (int i = insertAt; i < sourceArray.length; i++) {
      newArray[i + 1] = sourceArray[i];
    }
    return newArray;
  }

  /**
   * Builds a copy one shorter without the element at removeAt, which must be below the length.
   * Example: {4, 5, 6} with removeAt 1 gives {4, 6}.
   */
  private static int[] removeAt(int[] sourceArray, int removeAt) {
    if (removeAt >= sourceArray.length) {
      throw new IllegalArgumentException();
    }

    final int[] newArray;
    // A one-element source leaves nothing behind, so the result is an empty array.
    if (sourceArray.length <= 1) {
      newArray = new int[0];
    } else {
      newArray = new int[sourceArray.length - 1];

      for (int i = 0; i < removeAt; i++) {
        newArray[i] = sourceArray[i];
      }
      for (int i = removeAt + 1; i < sourceArray.length; i++) {
        newArray[i - 1] = sourceArray[i];
      }
    }
    return newArray;
  }

  /**
   * Totals all lengths first, then creates the result by reflection so it has the real element
   * type clazz, then copies each input in order at a running offset. Example: lengths 2 and 3 give
   * length 5, with the second array starting at index 2.
   */
  @SafeVarargs
  private static <T> T[] concatArrays(Class<T> clazz, final T[]... arrays) {
    int totalLength = 0;
    for (T[] array : arrays) {
      totalLength += array.length;
    }
    @SuppressWarnings("unchecked") T[] resultArray =
        (T[]) java.lang.reflect.Array.newInstance(clazz, totalLength);
    int offset = 0;
    for (T[] array : arrays) {
      System.arraycopy(array, 0, resultArray, offset, array.length);
      offset += array.length;
    }
    return resultArray;
  }

  private static List<Integer> toList(int[] array) {
    List<Integer> result = new ArrayList<>();
    if (array != null) {
      for (int value : array) {
        result.add(value);
      }
    }
    return result;
  }

  /**
   * Sizes the list to the argument count, then adds all elements in one call; if that throws, it
   * falls back to adding them one at a time.
   */
  public static <T> ArrayList<T> newArrayList(T... elements) {
    ArrayList<T> list = new ArrayList<>(elements.length);
    try {
      list.addAll(Arrays.asList(elements));
    } catch (Exception e) {
      for (final T element : elements) {
        list.add(element);
      }
    }
    return list;
  }

  /**
   * A null array or an out-of-range index yields null rather than an exception.
   */
  private static <T> T getAt(T[] array, int index) {
    return array == null || index < 0 || index >= array.length ? null : array[index];
  }

  private static <T> boolean contains(T[] array, T value) {
    return indexOfEquals(array, value) != -1;
  }

  private static boolean contains(int[] array, int value) {
    if (array != null) {
      for (int entry : array) {
        if (entry == value) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Matches by identity first, which also finds a null value, then by equals when value is
   * non-null. A null array gives -1.
   */
  private static <T> int indexOf(T[] array, T value) {
    if (array != null) {
      for (int i = 0; i < array.length; i++) {
        if (value == array[i]) {
          return i;
        }
        if (value != null && value.equals(array[i])) {
          return i;
        }
      }
      return -1;

    } else {
      return -1;
    }
  }

  /**
   * Only the exact runtime class matches, so instances of subclasses of type are skipped, as are
   * null entries.
   */
  private static int indexOfType(Object[] array, Class<?> type) {
    if (isEmpty(array)) {
      return -1;
    }

    int index = -1;
    for (final Object entry : array) {
      ++index;
      if (entry != null && type == entry.getClass()) {
        return index;
      }
    }

    return -1;
  }

  /**
   * Unlike indexOfType, this uses isInstance, so subclass instances match. The scan begins at
   * start; a start at or beyond the length gives -1.
   */
  private static int indexOfTypeFrom(Object[] array, Class<?> type, int start) {
    if (array != null) {
      for (int i = start; i < array.length; i++) {
        if (type.isInstance(array[i])) {
          return i;
        }
      }
      return -1;

    } else {
      return -1;
    }
  }

  /**
   * Walks backward with index kept one above the slot it checks. Like indexOfType, it matches only
   * the exact class.
   */
  private static int lastIndexOfType(Object[] array, Class<?> type) {
    if (isEmpty(array)) {
      return -1;
    }

    for (int index = array.length; index > 0; --index) {
      Object e = array[index - 1];
      if (e != null && e.getClass() == type) {
        return index - 1;
      }
    }
    return -1;
  }

  /**
   * The cast is unchecked: if the caller's T does not fit the found element's class, a
   * ClassCastException appears where the result is used.
   */
  private static <T> T firstOfType(Object[] array, Class<?> type) {
    int index = indexOfType(array, type);
    return index != -1 ? (T) array[index] : null;
  }

  /**
   * OR-ing offset and count sets the sign bit if either is negative, so one test covers both. The
   * second form, arrayLength - offset < count, avoids the overflow that offset + count could hit.
   * Example: length 10, offset 8 and count 3 fail because 2 < 3.
   */
  private static void checkOffsetAndCount(int arrayLength, int offset, int count)
      throws ArrayIndexOutOfBoundsException {
    if ((offset | count) < 0 || offset > arrayLength || arrayLength - offset < count) {
      throw new ArrayIndexOutOfBoundsException(offset);
    }
  }
}
