package com.kuaishou.solar.wechat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.kuaishou.solar.login.LoginConfig;
import com.kuaishou.solar.share.WeChatShare;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * The activity WeChat answers login and share requests to (declared as
 * {@code <applicationId>.wxapi.WXEntryActivity} in the manifest). Each response goes to
 * WeChatShare, which hands it to the listener registered under its transaction.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
  private IWXAPI api;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    api = WXAPIFactory.createWXAPI(this, LoginConfig.WECHAT_APP_ID, true);
    handle(getIntent());
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    setIntent(intent);
    handle(intent);
  }

  private void handle(Intent intent) {
    if (!api.handleIntent(intent, this)) {
      finish();
    }
  }

  @Override
  public void onReq(BaseReq req) {
    finish();
  }

  @Override
  public void onResp(BaseResp resp) {
    try {
      WeChatShare.onResponse(resp);
    } finally {
      finish();
    }
  }
}
