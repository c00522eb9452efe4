/*
 * Source-retained int constants for pull modes. NORMAL, at 1, is the only one without its own
 * description.
 */
package com.kwai.imsdk.internal.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 拉取模式
 *
 */
@Retention(RetentionPolicy.SOURCE)
public @interface PullType {
  /**
   * 不拉取
   */
  int NONE = 0;

  int NORMAL = 1;

  /**
   * 向历史拉取
   */
  int BACKWARD = 2;

  /**
   * 向未来拉
   */
  int FORWARD = 3;

  /**
   * 拉取最新
   */
  int LATEST = 4;
}
