/*
 * Member-less field marker, visible only to annotation processors because it has source retention.
 */
package com.smile.gifshow.annotation.store.schema;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.FIELD})
public @interface Excluded {

}
