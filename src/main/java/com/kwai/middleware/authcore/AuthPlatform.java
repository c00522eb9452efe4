/*
 * Lists the supported auth platforms, each carrying the id string from AuthPlatformIds that is
 * appended to the service name in login platform ids.
 */
package com.kwai.middleware.authcore;

public enum AuthPlatform {

  KWAI(AuthPlatformIds.KUAISHOU_ID),
  WECHAT(AuthPlatformIds.WECHAT_ID),
  QQ(AuthPlatformIds.QQ_ID),
  SINA(AuthPlatformIds.SINA_ID);

  private final String mId;

  AuthPlatform(String id) {
    mId = id;
  }

  public final String getId() {
    return mId;
  }
}
