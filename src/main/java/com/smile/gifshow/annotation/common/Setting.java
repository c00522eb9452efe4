/*
 * Deprecated field annotation giving a setting name plus one default per primitive type; every
 * member has a default, so a bare @Setting compiles, with an empty name, zero numbers, false flags
 * and a space for char.
 */
package com.smile.gifshow.annotation.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.FIELD)
@Deprecated
public @interface Setting {

    String value() default "";

    /**
     * 是否必须获取 默认为false
     */
    boolean required() default false;

    int intValue() default 0;

    short shortValue() default 0;

    byte byteValue() default 0;

    char charValue() default ' ';

    boolean flag() default false;

    double doubleValue() default 0;

    float floatValue() default 0;

    long longValue() default 0;
}
