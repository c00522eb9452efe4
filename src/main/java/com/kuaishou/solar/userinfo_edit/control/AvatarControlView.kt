/*
 * Shows the profile avatar, starts the view model's avatar-choosing flow when the change button is
 * tapped, and redraws the image from a local file whenever a RefreshUserAvatarEvent arrives on
 * RxBus. The bus subscription is registered through addDisposable, so it is kept with this
 * control's other disposables.
 */
package com.kuaishou.solar.userinfo_edit.control

import android.view.View
import com.kuaishou.solar.userinfo_edit.R
import com.kuaishou.solar.userinfo_edit.vm.UserInfoEditControlViewModel
import com.kwai.app.controlviews.base.SimpleControlView
import com.kwai.app.rx.utils.LayoutUtils
import com.kwai.app.rx.utils.RxBus
import com.kwai.app.rx.utils.subscribeSafely
import com.kwai.kt.extensions.bindAvatar
import com.kwai.kt.extensions.findView
import com.velbeno.app.activity.BaseActivity
import com.velbeno.gifshow.image.KwaiImageView
import com.velbeno.gifshow.image.tools.AvatarSize
import com.velbeno.solar.event.RefreshUserAvatarEvent
import io.reactivex.functions.Consumer

class AvatarControlView(val view: View) : SimpleControlView<UserInfoEditControlViewModel, View>() {
    private val avatarImageView: KwaiImageView = findView(R.id.avatarImageView)
    private val changeAvatarView: View = findView(R.id.changeAvatarView)

    /**
     * Returns the root passed to the constructor as this control's view.
     */
    override fun createDependencyView(): View {
        return view
    }

    override fun onBind(vm: UserInfoEditControlViewModel) {
        super.onBind(vm)
        // With no loaded profile the image is left unbound until a refresh event arrives.
        viewModel?.userProfile?.value?.let {
            avatarImageView.bindAvatar(it.userId, it.headUrl(), AvatarSize.MIDDLE)
        }
        changeAvatarView.setOnClickListener(AvatarClickListener())
        addDisposable(RxBus.toObservable(RefreshUserAvatarEvent::class.java)
                .subscribeSafely(AvatarRefreshConsumer()))
    }

    inner class AvatarClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            LayoutUtils.onViewClicked(changeAvatarView)
            // The cast requires fragmentActivity to be a non-null BaseActivity, and it throws
            // otherwise.
            viewModel?.performChooseAvatar(fragmentActivity as BaseActivity)
        }
    }

    inner class AvatarRefreshConsumer : Consumer<RefreshUserAvatarEvent> {
        override fun accept(event: RefreshUserAvatarEvent) {
            refreshAvatar(event)
        }

        private fun refreshAvatar(event: RefreshUserAvatarEvent) {
            // The newly chosen file is drawn at the BIG size in both dimensions, whereas the
            // initial bind uses the URL at MIDDLE size.
            avatarImageView.bindFile(event.avatarFile, AvatarSize.BIG.getSize(), AvatarSize.BIG.getSize())
        }
    }
}
