/*
 * Carries a required name, source and target, plus an optional alias, on fields, types, annotation
 * types, methods or constructors; the compiler drops it after annotation processing.
 */
package com.smile.gifshow.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.FIELD, ElementType.TYPE, ElementType.ANNOTATION_TYPE, ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface Binding {
  String name();
  String source();
  String target();
  String alias() default "";
}
