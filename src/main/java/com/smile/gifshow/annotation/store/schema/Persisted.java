/*
 * Field annotation like Column with an extra format string; every member defaults to empty or
 * false, so the bare form compiles.
 */
package com.smile.gifshow.annotation.store.schema;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.FIELD})
public @interface Persisted {

    String alias() default "";

    String group() default "";

    boolean skipNull() default false;

    String format() default "";

    String key() default "";

}
