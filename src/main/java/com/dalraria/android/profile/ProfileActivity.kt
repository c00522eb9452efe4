/*
 * Shows one user's profile page, opened through an intent that carries a user id and a self-style
 * flag. onCreate reads both extras, builds ProfileInfoVM for the chosen target, binds the root
 * view to it and then binds one of two title stubs to its title model. The companion's open writes
 * the extras under the same keys that onCreate reads, so both sides depend on those keys matching.
 */
package com.dalraria.android.profile

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewStub
import com.kuaishou.solar.account.AccountManager
import com.kwai.app.common.utils.statusBarLight
import com.kwai.kt.extensions.cvProvider
import com.kwai.log.biz.constants.PageNames
import com.dalraria.android.profile.title.ProfileTitleHolder
import com.velbeno.gifshow.fragment.common.RightInActivity

class ProfileActivity : RightInActivity() {

    override fun getPageName() = PageNames.PROFILE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        statusBarLight()
        setContentView(R.layout.profile_fragment)

        // A missing extra becomes "", which later selects the self title layout.
        val userId = intent.getStringExtra(getUserIdKey()) ?: ""
        val isSelfStyle = intent.getBooleanExtra(getSelfStyleKey(), false)

        // 在采用自己的样式显示自己的信息的时候，userId置为""
        val targetToLoad = if (userId == AccountManager.getInstance().userId && isSelfStyle) "" else userId
        // The id is cleared only when it matches the signed-in account and self style is on. For
        // example, with account "42": extra "42" plus the flag gives "", while extra "42" without
        // the flag stays "42".
        val vm = ProfileInfoVM(targetToLoad)
        val cvProvider = cvProvider().bindView(ProfileInfoCV(findViewById<View>(R.id.root)!!), vm)
        // targetToLoad is never null here, so only the empty case picks the self title stub.
        val titleStub = if (targetToLoad.isNullOrEmpty()) {
            findViewById<ViewStub>(R.id.view_stub_me_title)!!.inflate()
        } else {
            findViewById<ViewStub>(R.id.view_stub_profile_title)!!.inflate()
        }
        // This is set from the flag alone, whatever the loaded id is.
        vm.titleVM.showDeactivateOption = isSelfStyle
        // The title binding goes on the provider returned by the first bindView.
        cvProvider.bindView(ProfileTitleHolder(titleStub), vm.titleVM)
    }

    override fun statusBarPadding(): Boolean {
        return false
    }

    companion object {
        private var userIdKey: String = "user_id"
        private var selfStyleKey: String = "is_self_style"

        fun getUserIdKey(): String {
            return userIdKey
        }

        private fun getSelfStyleKey(): String {
            return selfStyleKey
        }

        /**
         * @param uid: the user id of the Profile to be shown; to show self's Profile, pass in the self's uid
         * @param isSelfStyleForForceSelfStyle: If true and uid is self's, the profile page uses the self style; otherwise it uses the style for others' Profile
         */
        fun open(activity: Activity, uid: String?, isSelfStyleForForceSelfStyle: Boolean) {
            val intent = Intent(activity, ProfileActivity::class.java)
            // A null uid is stored as a null extra, which onCreate reads back as "".
            intent.putExtra(getUserIdKey(), uid)
            intent.putExtra(getSelfStyleKey(), isSelfStyleForForceSelfStyle)
            activity.startActivity(intent)
            // Called after startActivity so that the slide-in animation applies to this
            // transition.
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.no_anim)
        }

        /**
         * Force always open Others' style Profile
         */
        fun openNotSelfStyle(activity: Activity, uid: String?) {
            open(activity, uid, false)
        }
    }
}
