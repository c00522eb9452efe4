/*
 * Marks a field or method for injection; the key defaults to an empty string and lazy to false.
 */
package com.smile.gifshow.annotation.provider.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface Inject {

  String value() default "";

  boolean lazy() default false;
}
