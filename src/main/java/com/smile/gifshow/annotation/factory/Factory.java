/*
 * Contract for producing a T on demand through newInstance.
 */
package com.smile.gifshow.annotation.factory;

public interface Factory<T> {
  T newInstance();
}
