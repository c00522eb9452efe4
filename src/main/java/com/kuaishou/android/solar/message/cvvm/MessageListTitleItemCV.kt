package com.kuaishou.android.solar.message.cvvm

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.chenzhongapp.android.solar.R
import com.kwai.app.controlviews.base.SimpleItemControlView
import com.kwai.kt.extensions.findView
import com.dalraria.android.profile.title.ProfileTitleHolder
import com.velbeno.utility.ViewUtil
import com.velbeno.utility.ResourceUtils

class MessageListTitleItemCV(
    private val viewGroup: ViewGroup
) : SimpleItemControlView<Any>(viewGroup) {
    private val labelTitle: TextView = findView(R.id.message_label_title)

    private val subTitle: TextView = findView(R.id.sub_title)

    /**
     * The model must be an Int; any other type fails this cast with a ClassCastException.
     */
    override fun onBindModel(model: Any) {
        bindState(model as Int)
    }

    // 1: unread title, 2: read title
    private fun bindState(type: Int) {
        when (type) {
            1 -> {
                labelTitle.text = ResourceUtils.getString(R.string.unread)
                // The unread count is read when the row is bound, so it shows the count at that
                // moment.
                subTitle.text = ResourceUtils.getString(
                    R.string.unread_message_num,
                    ProfileTitleHolder.UnreadTitleCompanion.getUnreadMessageCount()
                )
            }
            2 -> {
                labelTitle.text = ResourceUtils.getString(R.string.read)
                // Cleared so that text from an earlier type 1 bind does not stay on this view.
                subTitle.text = ""
            }
            else -> throw RuntimeException("data not support!!")
        }
    }

    override fun createDependencyView(): View {
        return ViewUtil.inflateChild(viewGroup,R.layout.message_item_label)
    }
}
