/*
 * Source-only annotation for methods, types or fields that carries one string value, which
 * defaults to empty.
 */
package com.smile.gifshow.annotation.member;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.METHOD, ElementType.TYPE, ElementType.FIELD})
public @interface MemberBinding {
  String value() default "";
}
