package com.kuaishou.solar.arouter;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.velbeno.app.activity.ActivityResultListener;
import com.velbeno.app.activity.BaseActivity;

/**
 * Login service resolved by ModuleProvider from ROUTE_LOGIN; every call needs a BaseActivity host.
 */
public interface ILoginModule extends IProvider {
  void loginWithCallback(BaseActivity context, int requestCode, ActivityResultListener callback);

  void logoutUser(BaseActivity activity);

  void checkLogin(BaseActivity context);
}
