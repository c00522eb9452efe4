package com.kuaishou.android.solar.init.module;

import android.app.Application;

import com.alibaba.android.arouter.b.a_2;
import com.kwai.app.lifecycle.AppModule;
import com.velbeno.utility.Log;

public final class ARouterInitModule extends AppModule {

  /**
   * Runs on application create in every process, with no main-process check.
   */
  @Override
  public final void onApplicationCreate(Application app) {
    Log.d("ARouterInitModule", "init");
    a_2.gP();
    a_2.b(app);
  }
}
