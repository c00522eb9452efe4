/*
 * Memberless marker for types; with SOURCE retention only annotation processors can see it.
 */
package com.smile.gifshow.annotation.factory.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface TypeBinding {
}
