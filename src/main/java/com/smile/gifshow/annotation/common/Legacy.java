/*
 * Deprecated marker for types, carrying no members and discarded after compilation like the others
 * here.
 */
package com.smile.gifshow.annotation.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
@Deprecated
public @interface Legacy {

}
