package com.dalraria.android.profile.title

import android.arch.lifecycle.Observer
import android.view.View
import android.widget.TextView
import com.dalraria.android.profile.R
import com.kuaishou.solar.arouter.provider.ModuleProvider
import com.kuaishou.solar.shareui.executor.ShareExecutor
import com.kwai.app.controlviews.base.SimpleControlView

/**
 * The profile's title bar: back, the user's name, the unread message count (a tap opens the
 * message centre), and share (another user) or settings (the own profile in its own style).
 */
class ProfileTitleHolder(private val titleView: View) : SimpleControlView<ProfileTitleVM, View>() {

    private val backView = titleView.findViewById<View>(R.id.titleBackView)!!
    private val textView = titleView.findViewById<View>(R.id.titleTextView)!! as TextView
    private val shareView = titleView.findViewById<View>(R.id.titleShareView)!!
    private val unreadView = titleView.findViewById<View>(R.id.titleUnreadView)!! as TextView

    override fun createDependencyView(): View = titleView

    override fun onBind(vm: ProfileTitleVM) {
        super.onBind(vm)
        backView.setOnClickListener { fragmentActivity?.finish() }
        vm.response.observe(lifecycleOwner!!, Observer { user -> textView.text = user?.nickName ?: "" })
        shareView.setOnClickListener {
            val activity = fragmentActivity ?: return@setOnClickListener
            if (vm.showDeactivateOption) {
                ModuleProvider.getSettingModule().openSettingActivity(activity)
            } else {
                ShareExecutor.shareProfile(activity, vm.response.value)
            }
        }
        unreadView.setOnClickListener {
            fragmentActivity?.let { ModuleProvider.getAppModule().openMessageActivity(it) }
        }
        addDisposable(ModuleProvider.getAppModule().subscribeNewMessageRedDot()
            .subscribe({ count ->
                UnreadTitleCompanion.setUnreadMessageCount(count)
                unreadView.text = count.toString()
                unreadView.visibility = if (count > 0) View.VISIBLE else View.GONE
            }, { }))
    }

    /** The unread message count the title last saw (the message centre shows it too). */
    object UnreadTitleCompanion {
        private var count: Long = 0

        @JvmStatic
        fun getUnreadMessageCount(): Long = count

        @JvmStatic
        fun setUnreadMessageCount(unread: Long) {
            count = unread
        }
    }
}
