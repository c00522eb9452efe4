/*
 * Annotation type carrying int codes 0 to 4 for crash kinds, kept in class files but not visible
 * at runtime.
 */
package com.kwai.middleware;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
@Documented
public @interface CrashType {

    int UNKNOWN_TYPE = 0;

    int CRASH = 1;

    int EXCEPTION = 2;

    int ANR = 3;

    int NATIVE_CRASH = 4;
}
