/*
 * Type annotation with one required string, read only by annotation processors since it never
 * reaches class files.
 */
package com.smile.gifshow.annotation.provider.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.TYPE})
public @interface Provided {
  String value();
}
