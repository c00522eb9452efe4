/*
 * Binds a video's author to a panel of avatar, name and follow button, and keeps the button in
 * step with follow events from the bus. onBind fills the views and wires both the avatar and the
 * name to open the profile. It hands the follow tap and the two event streams to listener and
 * observer objects, each given the author and this view. onFollowAction disables the button. It is
 * enabled again by a new bind, or when the follow icon's animation ends or is cancelled; this view
 * is the Animator listener and removes itself each time.
 */
package com.kuaishou.solar.video.detail.comment

import android.animation.Animator
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.kuaishou.solar.account.AccountManager
import com.kuaishou.solar.arouter.provider.ModuleProvider
import com.kuaishou.solar.video.detail.R
import com.kwai.app.rx.utils.RxBus
import com.kwai.kt.extensions.bindAvatar
import com.kwai.log.biz.kanas.KanasLogger
import com.kwai.widget.common.AnimIconTextButton
import com.velbeno.gifshow.image.KwaiImageView
import com.velbeno.gifshow.image.tools.AvatarSize
import com.velbeno.mvvm.BaseControlView
import com.velbeno.mvvm.SimpleItemViewModel
import com.velbeno.solar.entity.VideoInfo
import com.velbeno.solar.event.FollowStateChangeEvent
import com.velbeno.solar.event.FollowStateChangeFailEvent

/**
 * A video's author: avatar and name open the profile, the follow button follows (after a login
 * when needed) and hides once following.
 */
open class AuthorPanelControlView(private val panelView: View) :
    BaseControlView<SimpleItemViewModel<VideoInfo>, View>(), Animator.AnimatorListener {

    /**
     * The three views are looked up once, at construction, so a missing id throws then rather than
     * at bind.
     */
    val avatarView: KwaiImageView = panelView.findViewById<View>(R.id.authorAvatarView)!! as KwaiImageView
    val nameView: TextView = panelView.findViewById<View>(R.id.authorNameView)!! as TextView
    val followButton: AnimIconTextButton = panelView.findViewById<View>(R.id.authorFollowView)!! as AnimIconTextButton

    override fun createDependencyView(): View = panelView

    override fun onBind(vm: SimpleItemViewModel<VideoInfo>) {
        super.onBind(vm)
        val author = vm.item?.author ?: return
        nameView.text = author.nickName ?: ""
        avatarView.bindAvatar(author.userId, author.headUrls, AvatarSize.SMALL)
        avatarView.setOnClickListener { openProfile(author.userId) }
        nameView.setOnClickListener { openProfile(author.userId) }
        // The button is hidden for the logged-in user's own videos and for authors already
        // followed. Enabling it first clears a disabled state left over from an earlier bind.
        val isSelf = AccountManager.getInstance().hasLogin() && AccountManager.getInstance().userId == author.userId
        followButton.isEnabled = true
        followButton.visibility = if (isSelf || author.relation?.isFollowing == true) View.GONE else View.VISIBLE
        followButton.setOnClickListener(FollowClickListener(author, this))
        // Both subscriptions go through addDisposable, so they are held with this view's other
        // disposables. The empty error handlers swallow any error from the bus streams.
        addDisposable(RxBus.toObservable(FollowStateChangeEvent::class.java)
            .subscribe(FollowStateChangeObserver(author, this), { }))
        addDisposable(RxBus.toObservable(FollowStateChangeFailEvent::class.java)
            .subscribe(FollowStateChangeFailObserver(author, this), { }))
    }

    /** A follow tap was taken: no second tap until the request is answered. */
    open fun onFollowAction() {
        followButton.isEnabled = false
    }

    private fun openProfile(userId: String) {
        val activity = fragmentActivity ?: return
        KanasLogger.logEvent("ENTER_PROFILE", Bundle().apply { putString("type", "1") })
        ModuleProvider.getProfileModule().openProfile(activity, userId)
    }

    override fun onAnimationStart(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {
        // The listener is removed so a later animation on the same icon does not call back into
        // this view.
        followButton.iconView.removeAnimatorListener(this)
        // The button stands as the author's follow flag says: a refusal that came back while the
        // animation played has set it back, and the button shows.
        followButton.visibility = if (viewModel?.item?.author?.relation?.isFollowing == false) View.VISIBLE else View.GONE
        followButton.isEnabled = true
    }

    /**
     * A cancelled animation leaves the button's visibility as it was and only lets it be tapped
     * again.
     */
    override fun onAnimationCancel(animation: Animator) {
        followButton.iconView.removeAnimatorListener(this)
        followButton.isEnabled = true
    }

    override fun onAnimationRepeat(animation: Animator) {}
}
