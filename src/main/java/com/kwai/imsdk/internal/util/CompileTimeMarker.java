/*
 * Documented marker annotation for methods and types, kept in class files but not visible through
 * reflection at runtime.
 */
package com.kwai.imsdk.internal.util;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface CompileTimeMarker {
}
