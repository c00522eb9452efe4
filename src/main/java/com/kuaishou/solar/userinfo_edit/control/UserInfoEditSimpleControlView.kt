/*
 * Binds a profile-editing screen. On bind it copies the profile's nickname and description into
 * the view model's editable fields and into the text views. Tapping either row opens its own
 * editor activity, and edited values come back through RxBus events. The view model's editableDesc
 * holds the nickname and editableName holds the description, so the launch extras, event handlers
 * and finish-button state all use those fields crosswise to their names.
 */
package com.kuaishou.solar.userinfo_edit.control

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.kuaishou.solar.userinfo_edit.R
import com.kuaishou.solar.userinfo_edit.UserEditDescActivity
import com.kuaishou.solar.userinfo_edit.UserEditNickNameActivity
import com.kuaishou.solar.userinfo_edit.vm.UserInfoEditControlViewModel
import com.kwai.app.controlviews.base.SimpleControlView
import com.kwai.app.rx.utils.RxBus
import com.kwai.app.rx.utils.subscribeSafely
import com.kwai.kt.extensions.findView
import com.velbeno.gifshow.drawable.DrawableFactory
import com.velbeno.solar.event.EditUserDescEvent
import com.velbeno.solar.event.EditUserNickNameEvent
import io.reactivex.functions.Consumer

class UserInfoEditSimpleControlView(private val view: View) :
    SimpleControlView<UserInfoEditControlViewModel, View>() {
    private val finishTextView: TextView = findView(R.id.finishView)
    private val nickNameView: View = findView(R.id.nickNameView)
    private val nickNameTextView: TextView = findView(R.id.nickNameTextView)
    private val descView: View = findView(R.id.descView)
    private val descTextView: TextView = findView(R.id.descTextView)

    override fun onBind(vm: UserInfoEditControlViewModel) {
        super.onBind(vm)

        // These fields are seeded before the observer below is registered, so the first button
        // state reflects the profile nickname rather than an empty value.
        viewModel?.editableDesc?.value = viewModel?.userProfile?.value?.safeNickName()
        viewModel?.editableName?.value = viewModel?.userProfile?.value?.description

        nickNameTextView.text = viewModel?.userProfile?.value?.safeNickName()
        descTextView.text = viewModel?.userProfile?.value?.description

        viewModel?.editableDesc?.observe(lifecycleOwner, this::updateButtonState)

        nickNameView.setOnClickListener {
            // The double-bang throws if the control view has no fragment activity at the moment of
            // the tap.
            val activity = fragmentActivity!!
            val nickName = viewModel?.editableDesc?.value
            val intent = Intent(activity, UserEditNickNameActivity::class.java)
            intent.putExtra("nickname", nickName)
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.no_anim)
        }

        descView.setOnClickListener {
            val activity = fragmentActivity!!
            val content = viewModel?.editableName?.value
            val intent = Intent(activity, UserEditDescActivity::class.java)
            intent.putExtra("content", content)
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.no_anim)
        }

        // Both subscriptions go through addDisposable, so they last as long as the control view's
        // disposables do. Each handler writes the view model field and the text view together, so
        // a later tap reopens the editor with the latest edited value.
        addDisposable(RxBus.toObservable(EditUserDescEvent::class.java)
            .subscribeSafely(Consumer<EditUserDescEvent> {
                updateDesc(it)
            }))

        addDisposable(RxBus.toObservable(EditUserNickNameEvent::class.java)
            .subscribeSafely(Consumer<EditUserNickNameEvent> {
                updateNickName(it)
            }))
    }

    // The finish button is only enabled while a nickname is entered.
    private fun updateButtonState(nickname: String?) {
        // Both null and "" count as no nickname, so clearing the name disables the button and
        // shows the alpha20 colour variant.
        if (nickname.isNullOrEmpty()) {
            finishTextView.isEnabled = false
            finishTextView.background = DrawableFactory.createRoundRectDrawable(
                R.color.color_A5FF32_alpha20,
                100
            )
        } else {
            finishTextView.isEnabled = true
            // The enabled state uses createRoundRectState rather than createRoundRectDrawable.
            // Both states use the same radius of 100.
            finishTextView.background = DrawableFactory.createRoundRectState(
                R.color.color_A5FF32,
                100
            )
        }
    }

    private fun updateDesc(event: EditUserDescEvent) {
        viewModel?.editableName?.value = event.content
        descTextView.text = event.content
    }

    private fun updateNickName(event: EditUserNickNameEvent) {
        viewModel?.editableDesc?.value = event.nickName
        nickNameTextView.text = event.nickName
    }

    override fun createDependencyView(): View {
        // This returns the view given to the constructor unchanged.
        return view
    }
}
