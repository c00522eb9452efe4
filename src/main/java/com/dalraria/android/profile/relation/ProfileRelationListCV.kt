/*
 * Shows UserProfile rows in the RecyclerView of the layout's tips container, with one UserItemCV
 * per row. Each row shows an avatar, a name and a follow button. Tapping the row opens that user's
 * profile through the profile module. The button sends follow changes through
 * changeFollowStateWithLogin. Each row also listens to the follow-change stream filtered to its
 * own user, so a change made on another screen updates the row's stored relation and its button
 * text.
 */
package com.dalraria.android.profile.relation

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalraria.android.profile.R
import com.dalraria.android.profile.follow.changeFollowStateWithLogin
import com.dalraria.android.profile.follow.subscribeFollowChange
import com.kuaishou.solar.account.AccountManager
import com.kuaishou.solar.arouter.provider.ModuleProvider
import com.kwai.app.controlviews.base.SimpleItemControlView
import com.kwai.app.controlviews.base.SimpleListCV
import com.kwai.kt.extensions.bindAvatar
import com.kwai.widget.common.AppTipsRecyclerViewContainer
import com.velbeno.gifshow.image.KwaiImageView
import com.velbeno.gifshow.image.tools.AvatarSize
import com.velbeno.solar.entity.UserProfile
import com.velbeno.utility.ViewUtil

/**
 * A list of users (a user's fans or follows): a tap opens the user's profile, the button
 * follows or unfollows.
 */
class ProfileRelationListCV(parent: View) : SimpleListCV<UserProfile>(parent) {

    override fun onCreateItemControlView(vg: ViewGroup, viewType: Int): SimpleItemControlView<out UserProfile> = UserItemCV(vg)

    override fun createTipsContainer(): AppTipsRecyclerViewContainer? = parentView.findViewById(R.id.refresh_target_view)

    /**
     * tipsContainer!! needs createTipsContainer to have found R.id.refresh_target_view; without it
     * this throws.
     */
    override fun getRecyclerView(): RecyclerView = tipsContainer!!.recyclerView

    /** One user of the list. */
    class UserItemCV(viewRoot: ViewGroup) : SimpleItemControlView<UserProfile>(viewRoot) {

        override fun createDependencyView(): View = ViewUtil.inflateChild(viewRoot, R.layout.profile_item_user)

        /**
         * Runs on each bind. The views are looked up again every time, because the item keeps no
         * view fields.
         */
        override fun onBindModel(model: UserProfile) {
            val avatarView = rootView.findViewById<View>(R.id.userAvatarView)!! as KwaiImageView
            val nameView = rootView.findViewById<View>(R.id.userNameView)!! as TextView
            val followView = rootView.findViewById<View>(R.id.userFollowView)!! as TextView
            avatarView.bindAvatar(model.userId, model.headUrls, AvatarSize.SMALL)
            nameView.text = model.nickName
            rootView.setOnClickListener {
                fragmentActivity?.let { ModuleProvider.getProfileModule().openProfile(it, model.userId) }
            }
            // The signed-in user's own row hides the follow button.
            val isSelf = AccountManager.getInstance().userId == model.userId
            followView.visibility = if (isSelf) View.GONE else View.VISIBLE
            showFollowState(followView, model.relation?.isFollowing == true)
            followView.setOnClickListener {
                val activity = fragmentActivity ?: return@setOnClickListener
                // Asks for the opposite of the model's current flag. The subscription below
                // updates that flag, so taps alternate between follow and unfollow.
                addDisposable(changeFollowStateWithLogin(activity, model.userId, model.relation?.isFollowing != true))
            }
            // Filters the shared stream to this row's user, so only that user's events change the
            // button.
            addDisposable(subscribeFollowChange()
                .filter { it.userId == model.userId }
                .subscribe({ event ->
                    model.relation?.isFollowing = event.isFollow
                    showFollowState(followView, event.isFollow)
                }, { }))
        }

        private fun showFollowState(followView: TextView, following: Boolean) {
            followView.setText(if (following) R.string.profile_followed else R.string.profile_follow)
        }
    }
}
