/*
 * Lists source codes 0 to 18 as int constants for an annotation kept only in source; Event's
 * decoder accepts exactly this range and ignores other values.
 */
package com.kuaishou.e.a.message;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SourceKind {
  int SOURCE_0 = 0;
  int SOURCE_1 = 1;
  int SOURCE_2 = 2;
  int SOURCE_3 = 3;
  int SOURCE_4 = 4;
  int SOURCE_5 = 5;
  int SOURCE_6 = 6;
  int SOURCE_7 = 7;
  int SOURCE_8 = 8;
  int SOURCE_9 = 9;
  int SOURCE_10 = 10;
  int SOURCE_11 = 11;
  int SOURCE_12 = 12;
  int SOURCE_13 = 13;
  int OTHER = 14;
  int SOURCE_15 = 15;
  int SOURCE_16 = 16;
  int SOURCE_17 = 17;
  int SOURCE_18 = 18;
}
