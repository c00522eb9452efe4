/*
 * Source-only type annotation with an optional tag and an optional class.
 */
package com.smile.gifshow.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface Bind {
  String tag() default "";
  /**
   * Annotation members cannot default to null, so an unset forClass reads as Bind.class.
   */
  Class forClass() default Bind.class;
}
