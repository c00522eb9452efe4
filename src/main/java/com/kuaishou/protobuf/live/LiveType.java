/*
 * Seven int constants from 0 (UNKNOWN) to 6, grouped under an annotation type kept only in source.
 */
package com.kuaishou.protobuf.live;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LiveType {
  int UNKNOWN = 0;
  int LIVE_STREAM = 1;
  int LIVE_SECONDARY = 2;
  int LIVE_PK = 3;
  int LIVE_EXTENDED = 4;
  int LIVE_CHAT = 5;
  int VOICE_PARTY = 6;
}
