/*
 * Container that Java uses to hold repeated Repeatable2 annotations on one type.
 */
package com.smile.gifshow.annotation.marker;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface Repeatables {
  Repeatable2[] value();
}
