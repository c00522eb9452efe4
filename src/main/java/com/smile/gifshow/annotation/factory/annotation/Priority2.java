/*
 * Type annotation carrying an integer priority that defaults to 1 and is visible only at source
 * level.
 */
package com.smile.gifshow.annotation.factory.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface Priority2 {
  int priority() default 1;
}
