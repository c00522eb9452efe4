/*
 * Binds a title row for a KuaishouInfo model. The text is a localized prefix joined to the user
 * name. Tapping the row tries to open the model's action URL in another app, then logs a click
 * event. createDependencyView inflates the row layout and rounds the corners of its text
 * container.
 */
package com.dalraria.android.profile.work

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.kwai.app.common.utils.RoundRectOutlineProvider
import com.kwai.app.controlviews.base.SimpleItemControlView
import com.kwai.kt.extensions.bindView
import com.dalraria.android.profile.R
import com.velbeno.solar.entity.KuaishouInfo
import com.velbeno.utility.ViewUtil
import com.kwai.app.toast.Toasts
import com.kwai.log.biz.kanas.KanasLogger
import android.content.Intent
import android.net.Uri

class WorkTitleCV(viewRoot: ViewGroup) : SimpleItemControlView<KuaishouInfo>(viewRoot) {

    private val mTitle: TextView by bindView(R.id.title)

    override fun onBindModel(model: KuaishouInfo) {
        mTitle.text = viewRoot.context.getString(R.string.solar_profile_videos_source_kwai) + model.userName
        rootView.setOnClickListener {

            // A null or empty URL skips the launch, but the click is still logged below.
            if (!(model.actionUrl.isNullOrEmpty())) {
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(model.actionUrl))
                    // The new-task flag starts the target activity in its own task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    fragmentActivity!!.startActivity(intent)
                } catch (e: Throwable) {
                    Toasts.error(R.string.not_install_ks)
                }
            }

            KanasLogger.logEvent("CLICK_KUAISHOU")
        }
    }

    override fun createDependencyView(): View {
        val rootView = ViewUtil.inflateChild<View>(viewRoot, R.layout.profile_item_work_title)
        val textContainer = rootView.findViewById<View>(R.id.textContainer)!!
        // The corner radius is 100 dp converted to pixels for the current display.
        textContainer.outlineProvider = RoundRectOutlineProvider(ViewUtil.dip2px(viewRoot.context, 100f).toFloat())
        // Without clipping, the outline would not cut the container's content to the rounded
        // shape.
        textContainer.clipToOutline = true
        return rootView
    }
}
