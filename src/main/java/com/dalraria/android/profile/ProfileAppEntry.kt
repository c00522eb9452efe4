/*
 * Exposes the profile module to other modules under an ARouter route. Follow actions go to the
 * follow helpers, and page opening goes to ProfileActivity.
 */
package com.dalraria.android.profile

import android.content.Context
import android.support.v4.app.FragmentActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.kuaishou.solar.account.AccountManager
import com.kuaishou.solar.arouter.IProfileModule
import com.dalraria.android.profile.follow.subscribeFollowChange
import com.dalraria.android.profile.follow.changeFollowStateWithLogin
import com.velbeno.solar.event.FollowStateChangeEvent
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

@Route(path = "/profile/ui/inject")
class ProfileAppEntry : IProfileModule {

    /**
     * No setup is needed, so the context is ignored.
     */
    override fun init(context: Context?) {
    }

    override fun changeFollowState(fragmentActivity: FragmentActivity, userId: String): Disposable {
        return changeFollowStateWithLogin(fragmentActivity, userId, true)
    }

    override fun subscribeFollowStateChange(): Observable<FollowStateChangeEvent> {
        return subscribeFollowChange()
    }

    override fun openProfile(activity: FragmentActivity, userId: String?) {
        // Always uses the others' style, even for the signed-in user's id.
        ProfileActivity.openNotSelfStyle(activity, userId)
    }

    override fun openSelfProfile(activity: FragmentActivity) {
        // The signed-in id plus the self-style flag makes ProfileActivity clear the id to "" and
        // show the self title.
        ProfileActivity.open(activity, AccountManager.getInstance().userId, true)
    }

}
