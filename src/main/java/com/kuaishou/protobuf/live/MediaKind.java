/*
 * Media kind int constants: 0 unspecified, 1 video, 2 audio, in a source-only annotation type.
 */
package com.kuaishou.protobuf.live;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 媒体类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface MediaKind {
  int UNSPECIFIED = 0;
  /**
   * 视频
   */
  int VIDEO = 1;
  /**
   * 音频
   */
  int AUDIO = 2;
}
