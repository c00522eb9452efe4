package com.kuaishou.solar.userinfo_edit.control

import android.view.View
import com.kuaishou.solar.userinfo_edit.R
import com.kuaishou.solar.userinfo_edit.vm.UserInfoEditControlViewModel
import com.kwai.app.toast.Toasts
import com.velbeno.app.activity.RxErrorConsumer
import com.velbeno.mvvm.ViewBindingHolder
import io.reactivex.functions.Consumer

/**
 * The page frame of the profile editor: back leaves without saving, finish sends the edited
 * profile to the server and leaves once it is saved.
 */
class RootLayoutBinder(rootView: View) : ViewBindingHolder<UserInfoEditControlViewModel, View>(rootView) {
    private val backView: View = rootView.findViewById(R.id.backView)!!
    private val finishView: View = rootView.findViewById(R.id.finishView)!!

    override fun onBind(vm: UserInfoEditControlViewModel) {
        super.onBind(vm)
        backView.setOnClickListener { fragmentActivity?.finish() }
        finishView.setOnClickListener {
            addDisposable(vm.updateUserInfo().subscribe(Consumer {
                Toasts.infoRes(R.string.solar_userinfo_saved)
                fragmentActivity?.finish()
            }, RxErrorConsumer(fragmentActivity)))
        }
    }
}
