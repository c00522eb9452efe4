/*
 * Type-level storage annotation whose table name defaults to empty and whose enabled flag defaults
 * to true.
 */
package com.smile.gifshow.annotation.store.schema;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface Storable {

    String tableName() default "";

    boolean enabled() default true;

}
