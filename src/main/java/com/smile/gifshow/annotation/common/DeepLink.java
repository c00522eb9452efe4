/*
 * Describes a deep-link intent filter on a type or method; repeat it to declare several, and the
 * compiler wraps the copies in DeepLinks. Empty strings mark unset fields, action defaults to
 * VIEW, and categories default to BROWSABLE plus DEFAULT.
 */
package com.smile.gifshow.annotation.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Repeatable(DeepLinks.class)
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface DeepLink {

  String mimeType() default "";

  String action() default "android.intent.action.VIEW";

  String[] categories() default {
      "android.intent.category.BROWSABLE",
      "android.intent.category.DEFAULT"
  };

  String scheme() default "";

  String host() default "";

  String dataType() default "";

  String pathPrefix() default "";

  String pathPattern() default "";

  String path() default "";

  int priority() default 0;
}
