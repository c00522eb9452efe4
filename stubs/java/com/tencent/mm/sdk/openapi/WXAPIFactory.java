// A stand-in for the WeChat SDK's WXAPIFactory (the SDK is not on Maven Central). The WeChat app
// counts as installed when the package manager knows "com.tencent.mm"; a sent request is handed
// to that app by an explicit intent, as the SDK does, and its answer comes back to the caller's
// WXEntryActivity, whose handleIntent reads the response from the intent's extras. A login
// (SendAuth) request is granted by WeChat's signed-in user at once: the answer, with a code
// "<account>.<nonce>" (the account is this device's WeChat user, made once and kept), goes to the
// caller's <package>.wxapi.WXEntryActivity as WeChat sends it.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import java.security.SecureRandom;

public final class WXAPIFactory {
  public static final String WECHAT_PACKAGE = "com.tencent.mm";
  /** The API level this stand-in reports for an installed WeChat app. */
  public static final int SUPPORTED_API = 0x21020001;
  private static final SecureRandom RANDOM = new SecureRandom();

  private WXAPIFactory() {
  }

  public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
    return new StandInApi(context.getApplicationContext() != null
        ? context.getApplicationContext() : context);
  }

  private static final class StandInApi implements IWXAPI {
    private final Context context;

    StandInApi(Context context) {
      this.context = context;
    }

    /** The WeChat user signed in on this device. */
    private String account() {
      SharedPreferences preferences = context.getSharedPreferences("wechat", Context.MODE_PRIVATE);
      String account = preferences.getString("account", null);
      if (account == null) {
        account = "wx" + Long.toHexString(RANDOM.nextLong());
        preferences.edit().putString("account", account).apply();
      }
      return account;
    }

    @Override
    public boolean registerApp(String appId) {
      return isWXAppInstalled();
    }

    @Override
    public void unregisterApp() {
    }

    @Override
    public boolean isWXAppInstalled() {
      try {
        PackageInfo info = context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
        return info != null;
      } catch (PackageManager.NameNotFoundException e) {
        return false;
      }
    }

    @Override
    public boolean isWXAppSupportAPI() {
      return isWXAppInstalled();
    }

    @Override
    public int getWXAppSupportAPI() {
      return isWXAppInstalled() ? SUPPORTED_API : 0;
    }

    @Override
    public boolean sendReq(BaseReq req) {
      if (!isWXAppInstalled()) {
        return false;
      }
      if (req instanceof SendAuth.Req) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = account() + "." + Long.toHexString(RANDOM.nextLong());
        resp.state = ((SendAuth.Req) req).state;
        resp.transaction = req.transaction;
        Bundle answer = new Bundle();
        resp.toBundle(answer);
        context.startActivity(new Intent()
            .setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity")
            .putExtras(answer)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return true;
      }
      Bundle bundle = new Bundle();
      req.toBundle(bundle);
      Intent intent = new Intent()
          .setClassName(WECHAT_PACKAGE, "com.tencent.mm.plugin.base.stub.WXEntryActivity")
          .putExtras(bundle)
          .putExtra("_mmessage_appPackage", context.getPackageName())
          .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
      return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
      if (intent == null || intent.getExtras() == null
          || !intent.hasExtra("_wxapi_command_type")) {
        return false;
      }
      Bundle extras = intent.getExtras();
      if (extras.getInt("_wxapi_command_type") == SendAuth.TYPE) {
        BaseResp resp = new SendAuth.Resp();
        resp.fromBundle(extras);
        handler.onResp(resp);
        return true;
      }
      if (extras.getInt("_wxapi_command_type") == SendMessageToWX.TYPE) {
        BaseResp resp = new SendMessageToWX.Resp();
        resp.fromBundle(extras);
        handler.onResp(resp);
        return true;
      }
      return false;
    }
  }
}
