/*
 * Repeatable source-only type annotation that pairs a required target class with an optional tag;
 * repeated uses are gathered into RepeatableClasses.
 */
package com.smile.gifshow.annotation.marker;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Repeatable(RepeatableClasses.class)
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface RepeatableClass {
  String tag() default "";
  Class target();
}
