/*
 * A source-only annotation holding the int detail states NONE (0), STATE_ONE (1) and STATE_TWO
 * (2).
 */
package com.kuaishou.solar.video.detail;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface VideoDetailState {
  int STATE_ONE = 1;
  int STATE_TWO = 2;
  int NONE = 0;
}
