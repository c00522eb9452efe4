/*
 * Abstract class with one private static init method whose body does nothing.
 */
package com.kwai.imsdk.hook;

public abstract class Helper {
  private static void init() {
  }
}
