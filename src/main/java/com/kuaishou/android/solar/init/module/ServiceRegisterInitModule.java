/*
 * In the main process only, registers four handlers with GlobalErrorHandler and gives ApiManager
 * constructors for its API and id parameter objects.
 */
package com.kuaishou.android.solar.init.module;

import android.app.Application;

import com.kuaishou.android.solar.api.ApiParams;
import com.kuaishou.android.solar.api.LoginApiParams;
import com.kuaishou.android.solar.error.ApiErrorCodeHandler;
import com.kuaishou.android.solar.error.FallbackErrorHandler;
import com.kuaishou.android.solar.error.NetworkJsonErrorHandler;
import com.kuaishou.android.solar.error.UnauthorizedErrorHandler;
import com.kuaishou.solar.api.ApiManager;
import com.kwai.app.lifecycle.AppModule;
import com.velbeno.app.activity.GlobalErrorHandler;
import com.velbeno.utility.SystemUtils;

public final class ServiceRegisterInitModule extends AppModule {

  @Override
  public final void onApplicationCreate(Application app) {
    if (SystemUtils.isInMainProcess(app)) {
      // Registration order is unauthorized, network JSON, API error code, then fallback last.
      GlobalErrorHandler.register(new UnauthorizedErrorHandler());
      GlobalErrorHandler.register(new NetworkJsonErrorHandler());
      GlobalErrorHandler.register(new ApiErrorCodeHandler());
      GlobalErrorHandler.register(new FallbackErrorHandler());
      // The constructor references act as factories, so each call to them builds a new ApiParams
      // or LoginApiParams.
      ApiManager.setApiParamsFunc(ApiParams::new);
      ApiManager.setIdParamsFunc(LoginApiParams::new);
    }
  }
}
