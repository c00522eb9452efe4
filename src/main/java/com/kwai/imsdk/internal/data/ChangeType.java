/*
 * Source-retained int constants for no change, an addition or a deletion, checked only at compile
 * time.
 */
package com.kwai.imsdk.internal.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 变更类型
 *
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ChangeType {
  /**
   * 无变更
   */
  int NONE = 0;

  int ADD = 1;
  
  int DELETE = 2;
}
