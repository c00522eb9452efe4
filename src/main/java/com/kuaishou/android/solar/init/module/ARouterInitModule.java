/*
 * At application creation, turns on ARouter's logging and then initializes ARouter with the
 * application.
 */
package com.kuaishou.android.solar.init.module;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.kwai.app.lifecycle.AppModule;
import com.velbeno.utility.Log;

public final class ARouterInitModule extends AppModule {

  @Override
  public final void onApplicationCreate(Application app) {
    Log.d("ARouterInitModule", "init");
    ARouter.openLog();
    ARouter.init(app);
  }
}
