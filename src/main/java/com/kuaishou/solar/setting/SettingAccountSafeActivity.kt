/*
 * Shows the account security settings screen. onCreate inflates the layout and binds a title bar
 * and four account control views, all sharing one view model. It then fetches the bind list off
 * the main thread and writes it into that view model. updateView runs the same two steps again.
 */
package com.kuaishou.solar.setting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.kuaishou.solar.api.ApiManager
import com.kuaishou.solar.setting.account.AccountPhoneControlView
import com.kuaishou.solar.setting.account.FourthRootControl
import com.kuaishou.solar.setting.account.SettingAccountKSControlView
import com.kuaishou.solar.setting.account.ThirdRootControl
import com.kuaishou.solar.setting.vm.SettingAccountControlViewModel
import com.kwai.app.common.utils.statusBarLight
import com.kwai.app.controlviews.SimpleTitleBarControlViewModel
import com.kwai.app.controlviews.TitleBarControlView
import com.kwai.kt.extensions.cvProvider
import com.kwai.retrofit.response.ResponseFunction
import com.kwai.app.rx.utils.noop
import com.velbeno.app.activity.RxErrorConsumer
import com.velbeno.gifshow.fragment.common.RightInActivity
import com.velbeno.utility.AppConfig
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers

class SettingAccountSafeActivity : RightInActivity() {

    /**
     * One instance lives as long as the activity and is bound to every account control view, so
     * bind-list data set on it reaches all four.
     */
    private val viewModel = SettingAccountControlViewModel()

    companion object {
        // overridePendingTransition is called right after startActivity so the slide-in entry
        // animation applies to this launch.
        fun open(activity : Activity) {
            activity.startActivity(Intent(activity, SettingAccountSafeActivity::class.java))
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.no_anim)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        statusBarLight()
        setContentView(R.layout.frag_setting_account_safe)
        // The views must exist before binding, so this comes after setContentView; the !! throws
        // if the layout lacks titleBarView or rootView.
        cvProvider()
                .bindView(TitleBarControlView(findViewById(R.id.titleBarView)!!), SimpleTitleBarControlViewModel(getString(R.string.solar_setting_account_safe)).withActivity(this))
                .bindView(AccountPhoneControlView(findViewById(R.id.rootView)!!), viewModel)
                .bindView(SettingAccountKSControlView(findViewById(R.id.rootView)!!), viewModel)
                .bindView(ThirdRootControl(findViewById(R.id.rootView)!!), viewModel)
                .bindView(FourthRootControl(findViewById(R.id.rootView)!!), viewModel)

        // Maps the response through ResponseFunction and stores it on the view model in doOnNext
        // before delivery. The request runs on the io scheduler and results arrive on the main
        // thread. The success consumer is empty because doOnNext already did the work, and errors
        // go to RxErrorConsumer.
        ApiManager.idApiService.getBindList("solar.api")
                .map(ResponseFunction())
                .doOnNext(SettingAccountControlViewModel.BindListSetter(viewModel))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(Functions.emptyConsumer(), RxErrorConsumer(AppConfig.appContext)).noop()
    }

    /**
     * Rebinds new control view instances to the same view model and requests the bind list again,
     * exactly as onCreate does.
     */
    private fun updateView() {
        cvProvider()
                .bindView(TitleBarControlView(findViewById(R.id.titleBarView)!!), SimpleTitleBarControlViewModel(getString(R.string.solar_setting_account_safe)).withActivity(this))
                .bindView(AccountPhoneControlView(findViewById(R.id.rootView)!!), viewModel)
                .bindView(SettingAccountKSControlView(findViewById(R.id.rootView)!!), viewModel)
                .bindView(ThirdRootControl(findViewById(R.id.rootView)!!), viewModel)
                .bindView(FourthRootControl(findViewById(R.id.rootView)!!), viewModel)

        ApiManager.idApiService.getBindList("solar.api")
                .map(ResponseFunction())
                .doOnNext(SettingAccountControlViewModel.BindListSetter(viewModel))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(Functions.emptyConsumer(), RxErrorConsumer(AppConfig.appContext)).noop()
    }
}
