/*
 * Declares a final class holding only one empty private static method.
 */
package com.kwai.resources;

public final class StaticHelper {
  private static void reserved() {}
}
