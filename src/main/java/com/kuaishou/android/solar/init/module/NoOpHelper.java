/*
 * Holds one private static method with an empty body.
 */
package com.kuaishou.android.solar.init.module;

public final class NoOpHelper {

  private static void noOp() {
  }
}
