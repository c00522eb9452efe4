// A stand-in for the QQ connect SDK's Tencent (the SDK is not on Maven Central); called members
// only. QQ counts as installed when the package manager knows "com.tencent.mobileqq"; a share is
// handed to that app by an explicit intent for a result (request code 10103 for QQ, 10104 for
// Qzone), and the answer comes back through the caller's onActivityResult: result code -1 with a
// "key_error_code" extra (0 done, -1 cancelled, other: error with "key_error_msg").
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class Tencent {
  public static final String QQ_PACKAGE = "com.tencent.mobileqq";
  public static final int REQUEST_QQ_SHARE = 10103;
  public static final int REQUEST_QZONE_SHARE = 10104;

  private final String appId;
  private final Context context;

  private Tencent(String appId, Context context) {
    this.appId = appId;
    this.context = context;
  }

  public static Tencent createInstance(String appId, Context context) {
    return new Tencent(appId, context);
  }

  public boolean isQQInstalled(Context context) {
    try {
      return context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0) != null;
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }

  public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
    share(activity, params, listener, REQUEST_QQ_SHARE, "share_qq");
  }

  public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
    share(activity, params, listener, REQUEST_QZONE_SHARE, "share_qzone");
  }

  private void share(Activity activity, Bundle params, IUiListener listener, int requestCode, String action) {
    if (!isQQInstalled(activity)) {
      listener.onError(new UiError(-6, "QQ is not installed", null));
      return;
    }
    Intent intent = new Intent()
        .setClassName(QQ_PACKAGE, "com.tencent.open.agent.AgentActivity")
        .putExtras(params)
        .putExtra("key_action", action)
        .putExtra("key_app_id", appId);
    activity.startActivityForResult(intent, requestCode);
  }

  /** Answers the listener when the result belongs to a share; returns whether it did. */
  public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
    if (requestCode != REQUEST_QQ_SHARE && requestCode != REQUEST_QZONE_SHARE) {
      return false;
    }
    if (resultCode != Activity.RESULT_OK) {
      listener.onCancel();
      return true;
    }
    handleResultData(data, listener);
    return true;
  }

  public static void handleResultData(Intent data, IUiListener listener) {
    if (data == null) {
      listener.onCancel();
      return;
    }
    int code = data.getIntExtra("key_error_code", 0);
    if (code == 0) {
      listener.onComplete(data.getStringExtra("key_response"));
    } else if (code == -1) {
      listener.onCancel();
    } else {
      listener.onError(new UiError(code, data.getStringExtra("key_error_msg"), data.getStringExtra("key_error_detail")));
    }
  }
}
