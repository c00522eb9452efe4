/*
 * Field annotation with a required boolean, so every use must state flagged explicitly.
 */
package com.smile.gifshow.annotation.store.schema.flag;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.FIELD})
public @interface Flagged {
    boolean flagged();

}
