/*
 * Hosts the notifications page. On creation it lights the status bar and inflates the message
 * layout. It then binds a message list view to a MessageListVM and a title bar to a title view
 * model tied to this activity. The list model is kept in a field so that onStop can ask it to
 * refresh whenever the page leaves the foreground.
 */
package com.kuaishou.android.solar.message

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.chenzhongapp.android.solar.R
import com.kuaishou.android.solar.message.cvvm.MessageListCV
import com.kuaishou.android.solar.message.cvvm.MessageListVM
import com.kwai.app.common.utils.statusBarLight
import com.kwai.app.controlviews.SimpleTitleBarControlViewModel
import com.kwai.app.controlviews.TitleBarControlView
import com.kwai.kt.extensions.cvProvider
import com.velbeno.gifshow.fragment.common.RightInActivity

class MessageActivity : RightInActivity() {

    companion object {
        /**
         * 打开 消息 页面
         */
        private fun open(activity: Activity) {
            activity.startActivity(Intent(activity, MessageActivity::class.java))
            // Pairs a slide-in from the right for the new page with no animation for the calling
            // activity.
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.no_anim)
        }
    }

    override fun getPageName(): String = "NOTIFICATIONS"

    private var lvm: MessageListVM? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        statusBarLight()
        setContentView(R.layout.frag_message)

        lvm = MessageListVM()
        cvProvider()
                .bindView(MessageListCV(findViewById<View>(R.id.root)!!), lvm!!)
                .bindView(TitleBarControlView(findViewById<View>(R.id.titleBar)!!), SimpleTitleBarControlViewModel(getString(R.string.message_title)).withActivity(this))
    }

    override fun onStop() {
        super.onStop()
        // The safe call makes this a no-op if onCreate never assigned the model.
        lvm?.refresh()
    }
}
