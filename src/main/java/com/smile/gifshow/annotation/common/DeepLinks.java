/*
 * Container the compiler uses when DeepLink is repeated; value holds the copies in declaration
 * order.
 */
package com.smile.gifshow.annotation.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface DeepLinks {
    DeepLink[] value();
}
