/*
 * Fills an existing header layout from a UserProfile and keeps it in step with follow changes.
 * onBind observes the view model's response LiveData, and each value goes through showUser.
 * showUser stores the profile, switches from the login view to the user info and fills every
 * field. The follow button's click and the follow-change subscription both read that stored
 * profile, and do nothing until the first value has arrived. A follow event for this user edits
 * the stored profile in place and redraws it. Both the click's request and the subscription are
 * passed to addDisposable.
 */
package com.dalraria.android.profile.header

import android.arch.lifecycle.Observer
import android.view.View
import android.widget.TextView
import com.dalraria.android.profile.R
import com.dalraria.android.profile.follow.changeFollowStateWithLogin
import com.dalraria.android.profile.follow.subscribeFollowChange
import com.dalraria.android.profile.relation.FanListActivity
import com.dalraria.android.profile.relation.FollowListActivity
import com.kuaishou.solar.account.AccountManager
import com.kwai.app.controlviews.base.SimpleControlView
import com.kwai.kt.extensions.bindAvatar
import com.velbeno.gifshow.image.KwaiImageView
import com.velbeno.gifshow.image.tools.AvatarSize
import com.velbeno.solar.entity.UserProfile
import com.velbeno.utility.StringUtils3

/**
 * The profile header: avatar, name, description, follow and fan counts (a tap opens the list),
 * and for another user the follow button. Signed out on the own profile it shows the login prompt
 * instead.
 */
class ProfileHeaderCV(private val headerView: View) : SimpleControlView<ProfileHeaderVM, View>() {

    /**
     * The !! makes a missing view id fail when the header is constructed, not later while binding.
     */
    val userInfoView: View = headerView.findViewById<View>(R.id.userInfoView)!!
    val loginView: View = headerView.findViewById<View>(R.id.loginView)!!
    private val avatarView = headerView.findViewById<View>(R.id.profileAvatarView)!! as KwaiImageView
    private val nameView = headerView.findViewById<View>(R.id.profileNameView)!! as TextView
    private val descView = headerView.findViewById<View>(R.id.profileDescView)!! as TextView
    private val followCountView = headerView.findViewById<View>(R.id.profileFollowCountView)!! as TextView
    private val fanCountView = headerView.findViewById<View>(R.id.profileFanCountView)!! as TextView
    private val followButton = headerView.findViewById<View>(R.id.profileFollowButton)!! as TextView

    private var profile: UserProfile? = null

    override fun createDependencyView(): View = headerView

    override fun onBind(vm: ProfileHeaderVM) {
        super.onBind(vm)
        // lifecycleOwner must already be set when onBind runs; a null response value is ignored.
        vm.response.observe(lifecycleOwner!!, Observer { it?.let { user -> showUser(user) } })
        followButton.setOnClickListener {
            val user = profile ?: return@setOnClickListener
            val activity = fragmentActivity ?: return@setOnClickListener
            // Asks for the opposite of the stored state. A missing relation counts as not
            // following, so that tap asks to follow.
            addDisposable(changeFollowStateWithLogin(activity, user.userId, user.relation?.isFollowing != true))
        }
        addDisposable(subscribeFollowChange().subscribe({ event ->
            val user = profile ?: return@subscribe
            if (event.userId == user.userId) {
                // this user's fans change by one with each follow or unfollow
                val wasFollowing = user.relation?.isFollowing == true
                // The count moves only on a real change. With fanCount 10 and not following, a
                // follow event gives 11; a repeated follow event leaves it at 11.
                if (wasFollowing != event.isFollow) {
                    user.fanCount += if (event.isFollow) 1 else -1
                }
                // Without a relation object the flag is not stored, so the button keeps showing
                // the follow text.
                user.relation?.isFollowing = event.isFollow
                showUser(user)
            }
        }, { }))
    }

    private fun showUser(user: UserProfile) {
        profile = user
        loginView.visibility = View.GONE
        userInfoView.visibility = View.VISIBLE
        avatarView.bindAvatar(user.userId, user.headUrls, AvatarSize.BIG)
        nameView.text = user.nickName
        descView.text = user.description ?: ""
        followCountView.text = headerView.context.getString(R.string.profile_follows) + " " + StringUtils3.formatCount(user.followCount)
        fanCountView.text = headerView.context.getString(R.string.profile_fans) + " " + StringUtils3.formatCount(user.fanCount)
        // The click listeners are set again on each showUser, so they capture the id of the latest
        // user.
        followCountView.setOnClickListener { fragmentActivity?.let { activity -> FollowListActivity.open(activity, user.userId) } }
        fanCountView.setOnClickListener { fragmentActivity?.let { activity -> FanListActivity.open(activity, user.userId) } }
        // Compared with the signed-in account's id; on the own profile the follow button is
        // hidden.
        val isSelf = AccountManager.getInstance().userId == user.userId
        followButton.visibility = if (isSelf) View.GONE else View.VISIBLE
        followButton.setText(if (user.relation?.isFollowing == true) R.string.profile_followed else R.string.profile_follow)
    }

    /** The login prompt's click: asks the user to log in. */
    class FollowStateChangeObserver(private val headerCV: ProfileHeaderCV) : View.OnClickListener {
        /**
         * Does nothing while the header has no activity.
         */
        override fun onClick(v: View?) {
            headerCV.fragmentActivity?.let { AccountManager.getInstance().showLoginDialog(it) }
        }
    }
}
