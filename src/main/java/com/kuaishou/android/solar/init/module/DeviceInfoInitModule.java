/*
 * Fills the shared DeviceIds fields at application creation with the IMEI, the device id and a
 * "maker(model)" label.
 */
package com.kuaishou.android.solar.init.module;

import android.app.Application;
import android.os.Build;

import com.kuaishou.android.solar.api.DeviceIds;
import com.kwai.app.common.utils.DeviceId;
import com.kwai.app.lifecycle.AppModule;
import com.velbeno.utility.SystemUtils;

public final class DeviceInfoInitModule extends AppModule {

  @Override
  public final void onApplicationCreate(Application app) {
    DeviceIds.imei = SystemUtils.getIMEI(app.getApplicationContext());
    DeviceIds.deviceId = DeviceId.getDeviceId(app);
    // For example, manufacturer "acme" and model "X1" give "acme(X1)".
    DeviceIds.MANUFACTURER = Build.MANUFACTURER + "(" +
        Build.MODEL + ")";
  }
}
