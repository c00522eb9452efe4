/*
 * Repeatable source-only type annotation naming a required target class, with an optional tag,
 * alias and required flag; repeated uses are wrapped in Repeatables.
 */
package com.smile.gifshow.annotation.marker;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Repeatable(Repeatables.class)
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface Repeatable2 {
  String tag() default "";
  Class target();
  String alias() default "";
  boolean required() default false;
}
