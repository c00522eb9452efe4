package com.kuaishou.solar.arouter;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.velbeno.solar.entity.SolarTag;

import io.reactivex.Observable;

/**
 * App-level services resolved by ModuleProvider from ROUTE_APP, covering version, share text,
 * navigation and server time.
 */
public interface IAppModule extends IProvider {
  void initialize();

  String getAppVersion();

  CharSequence getShareText(String text, int type, View shareVideo);

  void openTagPage(SolarTag tag, FragmentActivity context);

  void openSearch(FragmentActivity context);

  void openUrl(Activity context, String url);

  Observable<Long> getServerTimeStream();
}
