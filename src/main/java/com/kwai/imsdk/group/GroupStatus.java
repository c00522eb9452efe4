/*
 * Annotation holding int constants 1 to 3; its uses are discarded at compile time.
 */
package com.kwai.imsdk.group;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface GroupStatus {
  int FIRST = 1;
  int SECOND = 2;
  int THIRD = 3;
}
