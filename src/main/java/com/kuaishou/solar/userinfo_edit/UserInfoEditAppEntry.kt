/*
 * Exposes the profile editing module under a route path so other modules reach it through
 * IUserInfoEditModule without depending on its classes. Each method forwards to the view model,
 * the address picker or the activity.
 */
package com.kuaishou.solar.userinfo_edit

import android.content.Context
import android.support.v4.app.FragmentActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.kuaishou.solar.arouter.IUserInfoEditModule
import com.kuaishou.solar.userinfo_edit.view.AddressPickerView
import com.kuaishou.solar.userinfo_edit.vm.UserInfoEditControlViewModel
import com.kwai.net.retrofit.model.ActionResponse
import com.velbeno.app.activity.BaseActivity
import io.reactivex.Observable

@Route(path = "/userinfo/edit/inject")
class UserInfoEditAppEntry : IUserInfoEditModule {

    override fun uploadThirdLoginUserInfo(gender: String?, birthday: Long): Observable<ActionResponse> {
        return UserInfoEditControlViewModel.uploadThirdLoginUserInfo(gender, birthday)
    }

    override fun getAddressByLocale(activity: FragmentActivity, locale: String?): Observable<String> {
        // Builds an address picker seeded with the given locale as its city code and returns its
        // area lookup, without showing it.
        return AddressPickerView.Builder().setCityCode(locale).build(activity).areaByCityCode
    }

    /**
     * Nothing needs setting up when the module is initialised.
     */
    override fun init(context: Context) {

    }

    override fun modifyAvatar(activity: BaseActivity) {
        // A fresh view model is created just to run the avatar chooser against the given activity.
        UserInfoEditControlViewModel().performChooseAvatar(activity)
    }

    override fun openUserInfoEditActivity(activity: FragmentActivity) {
        UserInfoEditActivity.open(activity)
    }
}
