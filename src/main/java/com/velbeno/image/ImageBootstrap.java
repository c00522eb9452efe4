/*
 * Holds three empty private helpers and a static method, called from DrawableFuture's static
 * initializer, that reads ImageCallback's stack trace field.
 */
package com.velbeno.image;

public abstract class ImageBootstrap {
  private static void noOp() {

  }

  private static void doNothing() {

  }

  private static void emptyHook() {

  }

  public static void loadStackTrace() {
    StackTraceElement[] stackTrace = ImageCallback.stackTrace;
  }
}
