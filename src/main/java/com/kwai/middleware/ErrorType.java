/*
 * Defines integer codes for error kinds, from 0 for unknown through 4 for native crash.
 */
package com.kwai.middleware;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * CLASS retention keeps the annotation in class files, but reflection cannot see it at runtime.
 */
@Retention(RetentionPolicy.CLASS)
@Documented
public @interface ErrorType {

  /**
   * 未知类型，0
   */
  int UNKNOWN_TYPE = 0;

  /**
   * Java Crash类型，1
   */
  int CRASH = 1;

  /**
   * Java Exception类型，2
   */
  int EXCEPTION = 2;

  /**
   * ANR类型，3
   */
  int ANR = 3;


  /**
   * NATIVE CRASH类型，4
   */
  int NATIVE_CRASH = 4;
}
