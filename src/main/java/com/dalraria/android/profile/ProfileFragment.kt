/*
 * Builds the profile screen from two fragment arguments, a user id and a self-style flag. It
 * creates a ProfileInfoVM for the resolved id and binds it to the root view through cvProvider().
 * The same binder then binds a title view to vm.titleVM. An empty id inflates the "me" title stub,
 * and any other id inflates the regular profile title stub.
 */
package com.dalraria.android.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import com.kuaishou.solar.account.AccountManager
import com.kwai.app.common.utils.EventRegistry
import com.kwai.kt.extensions.cvProvider
import com.kwai.log.biz.page.Page
import com.kwai.log.biz.setPageName
import com.dalraria.android.profile.title.ProfileTitleView
import com.velbeno.gifshow.frame.RightInFrameFragment

class ProfileFragment : RightInFrameFragment() {

    companion object {
        val ARGU_USER_ID = "user_id"
        val IS_SELF_STYLE = "is_self_style"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setPageName(Page.PROFILE)
        return inflater.inflate(R.layout.profile_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventRegistry.register(this)
        EventRegistry.unregister(this)
        // Missing arguments or keys fall back to false and "". A fragment created without
        // arguments therefore takes the empty-id "me" path.
        val isSelfStyle = arguments?.getBoolean(IS_SELF_STYLE) ?: false
        var userId = arguments?.getString(ARGU_USER_ID) ?: ""
        // Suppose the logged-in account is "42" and user_id is "42". With is_self_style true the
        // id becomes "" and the "me" title is used. With is_self_style false the id stays "42" and
        // the profile title is used.
        if(userId == AccountManager.getInstance().userId && isSelfStyle){
            userId = ""
        }

        val vm = ProfileInfoVM(userId)
        cvProvider().bindView(ProfileViewCallback(view), vm).let {
            val titleView = if(userId.isEmpty()){
                view.findViewById<ViewStub>(R.id.view_stub_me_title).inflate()
            } else {
                view.findViewById<ViewStub>(R.id.view_stub_profile_title).inflate()
            }
            // This is set before the bind below, so the title view model already carries the flag
            // when ProfileTitleView is attached.
            vm.titleVM.selfStyle = isSelfStyle
            it.bind(ProfileTitleView(titleView), vm.titleVM)
        }
    }

    override fun shouldImmersive(): Boolean = false
}
