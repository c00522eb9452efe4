/*
 * Three int constants, 0 to 2, grouped under a source-only annotation type.
 */
package com.kuaishou.protobuf.live;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface FlagValues {
  int FLAG_0 = 0;
  int FLAG_1 = 1;
  int FLAG_2 = 2;
}
