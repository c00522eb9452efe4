package com.kuaishou.solar.arouter;

import android.support.v4.app.FragmentActivity;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Settings service resolved by ModuleProvider from ROUTE_SETTING.
 */
public interface ISettingModule extends IProvider {
  void openSettings(FragmentActivity activity);
}
