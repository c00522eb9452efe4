/*
 * Shows the profile editing screen: it inflates the layout, binds the view model to the texture
 * view at once, refreshes the account's user info off the main thread behind a progress dialog,
 * and binds the other controls once that load ends. Every binder shares one
 * UserInfoEditControlViewModel. The refresh fills it through UserProfileConsumer before the other
 * binders attach. The companion open launches the screen with a slide-in transition.
 */
package com.kuaishou.solar.userinfo_edit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import com.kuaishou.solar.account.AccountManager
import com.kuaishou.solar.userinfo_edit.control.AreaControlView
import com.kuaishou.solar.userinfo_edit.control.AvatarControlView
import com.kuaishou.solar.userinfo_edit.control.BirthdayControlView
import com.kuaishou.solar.userinfo_edit.control.RootLayoutBinder
import com.kuaishou.solar.userinfo_edit.control.SexBinder
import com.kuaishou.solar.userinfo_edit.control.TextureViewBinder
import com.kuaishou.solar.userinfo_edit.control.UserInfoEditSimpleControlView
import com.kuaishou.solar.userinfo_edit.vm.UserInfoEditControlViewModel
import com.kwai.app.common.utils.statusBarLight
import com.kwai.app.rx.utils.LayoutUtils
import com.kwai.app.rx.utils.emitAfter
import com.kwai.app.rx.utils.noop
import com.velbeno.app.activity.RxErrorConsumer
import com.velbeno.app.activity.getContentView
import com.velbeno.app.rx.dialog.RxDialogs
import com.velbeno.gifshow.fragment.common.RightInActivity
import com.velbeno.mvvm.ViewBindingManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers

class UserInfoEditActivity : RightInActivity() {

    private lateinit var profileViewModel: UserInfoEditControlViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        statusBarLight()

        setContentView(R.layout.frag_userinfo_edit)

        // One view model instance is kept in the field and passed to every binder, so all controls
        // read and write the same state.
        val vm = UserInfoEditControlViewModel().apply {
            profileViewModel = this
        }
        ViewBindingManager.forLifecycleOwner(this)
            .bindView(TextureViewBinder(findViewById(R.id.textureView)!!), vm)

        // doOnNext copies each refreshed profile into the view model, so the data is already there
        // when doFinally binds the remaining controls.
        val userInfo = AccountManager.getInstance()
            .refreshUserInfo()
            .doOnNext(UserInfoEditControlViewModel.UserProfileConsumer(vm))
        // Results are ignored in subscribe because doOnNext already consumed them, and errors go
        // to RxErrorConsumer. bindToLifecycle ties the subscription to this activity's lifecycle.
        RxDialogs.withProgressDialog(userInfo, this)!!
            .emitAfter(500L)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally {
                // the remaining views are bound once loading has finished, whether it succeeded or not
                bind(vm)
            }
            .subscribe(Functions.emptyConsumer(), RxErrorConsumer(this))
            .noop()

        // With ADJUST_NOTHING the window is neither resized nor panned when the soft keyboard
        // opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
    }

    override fun statusBarPadding() = false

    /**
     * The root view is handed to three binders (root layout, avatar and simple controls), each
     * attaching its own behaviour to the same hierarchy.
     */
    private fun bind(model: UserInfoEditControlViewModel) {
        ViewBindingManager.forLifecycleOwner(this)
                .bindView(RootLayoutBinder(findViewById(R.id.rootView)!!), model)
                .bindView(AvatarControlView(findViewById(R.id.rootView)!!), model)
                .bindView(SexBinder(findViewById(R.id.sexView)!!), model)
                .bindView(BirthdayControlView(findViewById(R.id.birthdayView)!!), model)
                .bindView(AreaControlView(findViewById(R.id.areaTextView)!!), model)
                .bindView(UserInfoEditSimpleControlView(findViewById(R.id.rootView)!!), model)
    }

    override fun onDestroy() {
        // Layout bindings on the content view are released before the superclass tears the
        // activity down.
        LayoutUtils.unbind(window.getContentView())
        super.onDestroy()
    }

    override fun getPageName() = "PROFILE_EDIT"

    companion object {

        /**
         * Starts the screen from any activity and replaces the default animation with a slide in
         * from the right, leaving the caller without an exit animation.
         */
        fun open(activity: Activity) {
            activity.startActivity(Intent(activity, UserInfoEditActivity::class.java))
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.no_anim)
        }
    }
}
