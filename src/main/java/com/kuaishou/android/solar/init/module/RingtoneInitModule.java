/*
 * In the main process only, installs a RingtoneToaster as the toaster used by Toasts; other
 * processes skip this.
 */
package com.kuaishou.android.solar.init.module;

import android.app.Application;

import com.kwai.app.lifecycle.AppModule;
import com.kwai.app.toast.Toasts;
import com.velbeno.ringtone.toast.RingtoneToaster;
import com.velbeno.utility.SystemUtils;

public final class RingtoneInitModule extends AppModule {

  @Override
  public final void onApplicationCreate(Application app) {
    if (SystemUtils.isInMainProcess(app)) {
      Toasts.setToaster(new RingtoneToaster());
    }
  }
}
