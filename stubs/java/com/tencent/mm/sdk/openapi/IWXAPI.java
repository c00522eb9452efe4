// A stand-in for the WeChat SDK's IWXAPI (the SDK is not on Maven Central); called members only.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
  boolean registerApp(String appId);

  void unregisterApp();

  boolean isWXAppInstalled();

  boolean isWXAppSupportAPI();

  int getWXAppSupportAPI();

  boolean sendReq(BaseReq req);

  boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
