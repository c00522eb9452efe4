/*
 * Holds the platform id strings as plain constants and again inside the runtime-retained
 * PlatformId annotation, which marks String parameters meant to hold one of these ids.
 */
package com.kwai.middleware.authcore;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class AuthPlatformIds {
  @Retention(RetentionPolicy.RUNTIME)
  public @interface PlatformId {
    String KWAI_ID = "kuaishou";
    String WECHAT_ID = "wechat";
    String QQ_ID = "qq";
    String SINA_ID = "sina";
  }

  public static final String KUAISHOU_ID = "kuaishou";
  public static final String WECHAT_ID = "wechat";
  public static final String QQ_ID = "qq";
  public static final String SINA_ID = "sina";
}
