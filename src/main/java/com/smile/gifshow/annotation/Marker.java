/*
 * Meta-annotation that tags other annotation types with an optional string and is kept only in
 * source.
 */
package com.smile.gifshow.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.ANNOTATION_TYPE)
public @interface Marker {
  String tag() default "";
}
