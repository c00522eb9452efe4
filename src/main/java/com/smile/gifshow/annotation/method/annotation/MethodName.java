/*
 * Runtime-visible method annotation with a required string; Injectors and ViewCheckerMapping tag
 * their init methods with it.
 */
package com.smile.gifshow.annotation.method.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface MethodName {
  String value();
}
