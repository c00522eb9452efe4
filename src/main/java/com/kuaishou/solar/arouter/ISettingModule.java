package com.kuaishou.solar.arouter;

import android.support.v4.app.FragmentActivity;
import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The settings module, found by ARouter under RouterPaths.ROUTE_SETTING.
 */
public interface ISettingModule extends IProvider {
  void openSettingActivity(FragmentActivity activity);
}
