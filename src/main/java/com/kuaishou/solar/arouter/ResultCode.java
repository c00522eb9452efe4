/*
 * Result-code constants; SOURCE retention keeps the annotation itself out of class files.
 */
package com.kuaishou.solar.arouter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ResultCode {
  int NONE = 50;
  int SUCCESS = 100;
  int FAILED = -100;
}
