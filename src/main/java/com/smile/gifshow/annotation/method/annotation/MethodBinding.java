/*
 * Source-only method annotation with a required value, plus an optional type, alias and priority.
 */
package com.smile.gifshow.annotation.method.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.METHOD)
public @interface MethodBinding {
  String value();

  /**
   * Annotation members cannot be null, so an unset type reads as MethodBinding.class.
   */
  Class type() default MethodBinding.class;

  String alias() default "";

  int priority() default Integer.MAX_VALUE;
}
