package com.kwai.middleware.azeroth.logger;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Exception kinds of an ExceptionLog: 0 unknown, 1 crash, 2 exception, 3 ANR, 4 native crash,
 * 5 out of memory.
 */
@IntDef({0, 1, 2, 3, 4, 5})
@Retention(RetentionPolicy.SOURCE)
public @interface ExceptionType {
}
