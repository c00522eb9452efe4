/*
 * Name and value pair with public fields, built only through the private of factory.
 */
package com.smile.gifshow.annotation.inject;

public class Pair2 {
  public String mName;
  public Object value;

  private Pair2(String name, Object object) {
    mName = name;
    value = object;
  }

  private static Pair2 of(String name, Object object) {
    final Pair2 pair = new Pair2(name, object);
    return pair;
  }
}
