/*
 * Shows a tag's label page. onCreate reads the tag id from the launch intent and binds the list,
 * title and header control views to their view models under R.id.root. It then observes the list
 * view model's response through TagLabelObserver, which copies each response into the title and
 * header view models. ScrollStateListener, onResume and onPause all write the header's emoticon
 * animation flag, so it plays only while the page is visible and the list is idle. The element
 * logger is started on each resume and released on destroy.
 */
package com.kuaishou.android.solar.attitude

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import com.chenzhongapp.android.solar.R
import com.kuaishou.android.solar.attitude.controlviews.LabelListControlView
import com.kuaishou.android.solar.attitude.controlviews.LabelListHeaderControlView
import com.kuaishou.android.solar.attitude.controlviews.LabelListHeaderVM
import com.kuaishou.android.solar.attitude.controlviews.LabelPageTitleControlView
import com.kuaishou.android.solar.attitude.controlviews.LabelPageTitleVM
import com.kwai.app.common.utils.applyWindowStyle
import com.kwai.kt.extensions.cvProvider
import com.kwai.log.biz.ILogElementFragment
import com.dalraria.android.profile.utils.ElementShowLogger
import com.velbeno.gifshow.fragment.common.RightInActivity
import com.velbeno.mvvm.ViewBindingManager
import com.velbeno.solar.entity.VideoInfo

class SolarTagLabelActivity : RightInActivity(), ILogElementFragment<VideoInfo> {
    /**
     * Created in init and handed both to TagLabelListVM and to getElementLogger, so both work with
     * one instance.
     */
    private val elementLogger: LabelListElementLogger

    override fun getPageName(): String? {
        return "SOLAR_TAG_PAGE"
    }

    init {
        this.elementLogger = LabelListElementLogger()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.applyWindowStyle()
        this.setContentView(R.layout.frag_attitude_label)
        // A missing extra becomes an empty id; the view model is still built, but the first
        // refresh below is skipped.
        val labelId = this.intent.getStringExtra(SOLAR_ID) ?: ""
        val labelListVM = TagLabelListVM(labelId, elementLogger)
        val viewBindingManager = cvProvider()
        viewBindingManager.bindView(LabelListControlView(this.findViewById(R.id.root)!!), labelListVM)
                .bindView(LabelPageTitleControlView(this.findViewById(R.id.root)!!), LabelPageTitleVM())
                .bindView(LabelListHeaderControlView(this.findViewById(R.id.root)!!), LabelListHeaderVM())

        // The observer is registered with this activity as lifecycle owner, so responses reach
        // TagLabelObserver only while the activity's lifecycle allows it.
        ViewBindingManager.forLifecycleOwner(this).getViewModel<TagLabelListVM>(R.id.tipsRecyclerViewContainer)
                .response.observe(this, TagLabelObserver(this))
        this.listenRecyclerViewScrollState()
        // The list is only loaded when a tag id was given.
        if (labelId.isNotEmpty()) {
            labelListVM.refresh()
        }
    }

    private fun listenRecyclerViewScrollState() {
        // If the layout has no such RecyclerView, no listener is attached, and only onResume and
        // onPause drive the animation flag.
        val tcc_contentView = this.findViewById<RecyclerView>(R.id.tcc_recyclerView)
        if (tcc_contentView != null) {
            tcc_contentView.addOnScrollListener(ScrollStateListener(this))
        }
    }


    private fun observeLabelList() {
        ViewBindingManager.forLifecycleOwner(this).getViewModel<TagLabelListVM>(R.id.tipsRecyclerViewContainer)
                .response.observe(this, TagLabelObserver(this))
    }


    override fun getElementLogger(): ElementShowLogger<VideoInfo>? {
        return elementLogger
    }

    override fun onResume() {
        super.onResume()
        // Logging starts again on every resume, but it is released only in onDestroy and is not
        // stopped in onPause.
        elementLogger.start()
        cvProvider().getViewModel<LabelListHeaderVM>(R.id.headerView).playEmoticonAnimation.value = true
    }

    override fun onPause() {
        super.onPause()
        cvProvider().getViewModel<LabelListHeaderVM>(R.id.headerView).playEmoticonAnimation.value = false
    }

    override fun onDestroy() {
        super.onDestroy()
        elementLogger.release()
    }

    override fun statusBarPadding(): Boolean {
        return false
    }

    companion object Launcher {

        /**
         * Extra keys shared by open and onCreate; only SOLAR_ID is read back on this page.
         */
        private val SOLAR_ID = "solar_id"
        private val SOLAR_NAME = "solar_name"

        /**
         * Puts both extras on the intent and slides the page in from the right. A null id is
         * stored as a null extra, which onCreate turns into an empty id.
         */
        private fun open(activity: Activity, solar_id: String?, solar_name: String?) {
            val intent = Intent(activity, SolarTagLabelActivity::class.java)
            intent.putExtra(SOLAR_ID, solar_id)
            intent.putExtra(SOLAR_NAME, solar_name)
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.no_anim)
        }
    }
}
