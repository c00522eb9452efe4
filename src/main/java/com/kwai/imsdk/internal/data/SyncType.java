/*
 * Source-retained int constants for send states, running from error and pending through sending,
 * sent and read to recalled.
 */
package com.kwai.imsdk.internal.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SyncType {
  int ERROR = 1;

  int PENDING = 2;

  /**
   * 发送中
   */
  int SENDING = 3;

  /**
   * 已发送
   */
  int SENT = 4;

  /**
   * 已读
   */
  int READ = 5;

  int RECALLED = 6;
}
