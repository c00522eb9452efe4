/*
 * Member-less type annotation kept only in source, so annotation processors are its sole readers.
 */
package com.smile.gifshow.annotation.provider.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.TYPE})
public @interface Marker {
}
