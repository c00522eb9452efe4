/*
 * Field annotation for storage mapping with alias, group, key and a skipNull flag; empty strings
 * and false mean unset.
 */
package com.smile.gifshow.annotation.store.schema;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.FIELD})
public @interface Column {

    String alias() default "";

    String group() default "";

    boolean skipNull() default false;

    String key() default "";

}
