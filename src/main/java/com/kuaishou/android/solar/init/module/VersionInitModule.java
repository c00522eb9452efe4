/*
 * Sets app-wide values at application creation: AppConsts, a non-debug flag, the version string in
 * both AppConfig and AppInfo, and the app context. It then gives BitmapSizeConfig the screen's
 * shorter side as minimum size and its longer side as maximum.
 */
package com.kuaishou.android.solar.init.module;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;

import com.kuaishou.android.solar.AppInfo;
import com.kuaishou.android.solar.api.AppConsts;
import com.kwai.app.lifecycle.AppModule;
import com.velbeno.gifshow.image.tools.BitmapSizeConfig;
import com.velbeno.utility.AppConfig;

public final class VersionInitModule extends AppModule {

  @Override
  public final void onApplicationCreate(Application application) {
    AppConsts.init(application);
    AppConfig.setDebug(false);
    AppConfig.setVersion("1.0.3.1911121");
    AppConfig.setAppContext(application.getApplicationContext());

    // Holds the same string passed to AppConfig.setVersion above, so both must be changed
    // together.
    AppInfo.VERSION = "1.0.3.1911121";
    initDisplayMetrics(application);
  }

  private static void initDisplayMetrics(Context context) {
    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    // For a 1080 by 2340 display, min is 1080 and max is 2340 in either orientation.
    BitmapSizeConfig.INSTANCE.setMinSize(Math.min(metrics.widthPixels, metrics.heightPixels));
    BitmapSizeConfig.INSTANCE.setMaxSize(Math.max(metrics.widthPixels, metrics.heightPixels));
  }
}
