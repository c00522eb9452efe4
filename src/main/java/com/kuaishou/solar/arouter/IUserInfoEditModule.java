/*
 * Declares profile-editing services fetched through ModuleProvider.getUserInfoEditModule(): two
 * return RxJava Observables (an upload of gender and a long birthday value, and an address lookup
 * by locale string), while the other two open screens.
 */
package com.kuaishou.solar.arouter;

import android.support.v4.app.FragmentActivity;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.kwai.net.retrofit.model.ActionResponse;
import com.velbeno.app.activity.BaseActivity;
import io.reactivex.Observable;

/**
 * The profile editing module, found by ARouter under RouterPaths.ROUTE_USERINFO_EDIT.
 */
public interface IUserInfoEditModule extends IProvider {
  Observable<ActionResponse> uploadThirdLoginUserInfo(String gender, long birthday);

  Observable<String> getAddressByLocale(FragmentActivity activity, String locale);

  void modifyAvatar(BaseActivity activity);

  void openUserInfoEditActivity(FragmentActivity activity);
}
