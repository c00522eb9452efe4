/*
 * Declares app-level services that other code fetches through ModuleProvider.getAppModule(): an
 * Observable of Long values for the new-message red dot, a version lookup, screen openers, and
 * emotion parsing into a CharSequence.
 */
package com.kuaishou.solar.arouter;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.velbeno.solar.entity.SolarTag;
import io.reactivex.Observable;

/**
 * The app module, found by ARouter under RouterPaths.ROUTE_APP.
 */
public interface IAppModule extends IProvider {
  Observable<Long> subscribeNewMessageRedDot();

  String getVersionCode();

  void clearMessageDot();

  void openTagDetailActivity(SolarTag solarTag, FragmentActivity activity);

  void openMessageActivity(FragmentActivity activity);

  void openWebView(Activity activity, String url);

  CharSequence parseEmotion(String text, int size, View view);
}
