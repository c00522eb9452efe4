/*
 * Declares login screens reached through ModuleProvider.getLoginModule(); the for-result variant
 * also takes a request code and an ActivityCallback from the caller.
 */
package com.kuaishou.solar.arouter;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.velbeno.app.activity.BaseActivity;
import com.velbeno.app.common.ActivityCallback;

/**
 * The login module, found by ARouter under RouterPaths.ROUTE_LOGIN.
 */
public interface ILoginModule extends IProvider {
  void openBindPhone(BaseActivity activity);

  void openLoginActivity(BaseActivity activity);

  void openLoginActivityForResult(BaseActivity activity, int requestCode, ActivityCallback callBack);
}
