/*
 * Endpoint-side int constants, 0 unspecified; SOURCE retention keeps only the inlined constants
 * after compiling.
 */
package com.kuaishou.protobuf.live;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 端点
 */
@Retention(RetentionPolicy.SOURCE)
public @interface Endpoint {
  int UNSPECIFIED = 0;
  /**
   * 客户端
   */
  int CLIENT = 1;
  /**
   * 服务端
   */
  int SERVER = 2;
}
