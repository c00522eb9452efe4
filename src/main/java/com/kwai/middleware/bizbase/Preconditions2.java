/*
 * Argument checks that report a failure by printing a stack trace instead of throwing. The
 * checkNotNull variants return the reference unchanged even when it is null, so callers carry on
 * with the null.
 */
package com.kwai.middleware.bizbase;

public final class Preconditions2 {

  @com.kwai.middleware.bizbase.CheckNotNull
  public static <T> T checkNotNull(T reference) {
    if (reference == null) {
      logException(new NullPointerException());
    }
    return reference;
  }

  @com.kwai.middleware.bizbase.CheckNotNull
  public static <T> T checkNotNull(T reference, Object errorMessage) {
    if (reference == null) {
      // String.valueOf turns a null message into the text "null".
      logException(new NullPointerException(String.valueOf(errorMessage)));
    }
    return reference;
  }

  private static void checkArgument(boolean expression) {
    if (!expression) {
      logException(new IllegalArgumentException());
    }
  }

  private static void checkArgument(boolean expression,
                                    Object errorMessage) {
    if (!expression) {
      logException(new IllegalArgumentException(String.valueOf(errorMessage)));
    }
  }

  private static void logException(RuntimeException exceptionReason) {
    exceptionReason.printStackTrace();
  }

}
