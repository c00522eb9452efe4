package com.kuaishou.solar.arouter;

import android.support.v4.app.FragmentActivity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.kwai.net.retrofit.model.ActionResponse;
import com.velbeno.app.activity.BaseActivity;

import io.reactivex.Observable;

/**
 * Profile-editing service resolved from ROUTE_USERINFO_EDIT; avatar selection and updates arrive
 * asynchronously as Observables.
 */
public interface IUserInfoEditModule extends IProvider {
  void openEditor(FragmentActivity fr);

  Observable<String> selectAvatar(FragmentActivity fr, String selectedAvatar);

  /**
   * birthday is a boxed Long, so the type admits null.
   */
  Observable<ActionResponse> updateUserInfo(String avatar, Long birthday);

  void attachPage(BaseActivity activity);
}
