/*
 * Runtime-visible type annotation holding an int array; when the value is omitted, it is a
 * one-element array containing DEFAULT_VALUE, which is 0.
 */
package com.smile.gifshow.annotation.inject.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface IntBinding {
  int DEFAULT_VALUE = 0;

  int[] value() default DEFAULT_VALUE;
}
