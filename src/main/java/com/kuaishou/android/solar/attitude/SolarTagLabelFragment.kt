/*
 * Shows the label list page for one tag, whose id comes from the "solar_id" argument. It binds
 * three presenter and view-model pairs through cvProvider: the list, the title and the header.
 * linkModel then copies each non-null response from the list view model into the title and header
 * view models. Binding must come first, because linkModel looks those view models up by view id.
 */
package com.kuaishou.android.solar.attitude

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chenzhongapp.android.solar.R
import com.kuaishou.android.solar.attitude.controlviews.LabelListHeaderCV
import com.kuaishou.android.solar.attitude.controlviews.LabelListHeaderVM
import com.kuaishou.android.solar.attitude.controlviews.LabelListPresenter
import com.kuaishou.android.solar.attitude.controlviews.LabelPageTitleVM
import com.kuaishou.android.solar.attitude.controlviews.LabelTitleBinder
import com.kwai.app.common.utils.EventRegistry
import com.kwai.kt.extensions.cvProvider
import com.dalraria.android.profile.utils.ElementShowLogger
import com.kwai.log.biz.ILogElementFragment
import com.kwai.log.biz.setPageName
import com.velbeno.gifshow.frame.RightInFrameFragment
import com.velbeno.solar.entity.VideoInfo
import com.velbeno.solar.response.TagLabelPageResponse
import com.velbeno.utility.ViewUtil

class SolarTagLabelFragment : RightInFrameFragment(), ILogElementFragment<VideoInfo> {

    /**
     * One logger instance is handed to the list view model and returned by getElementLogger, so
     * both share the same tracking state.
     */
    private val elementLogger = LabelListElementLogger()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setPageName(this, "SOLAR_TAG_PAGE")
        return ViewUtil.inflateChild(container, R.layout.frag_attitude_label)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventRegistry.register(this)
        EventRegistry.subscribe(this)
        // A missing bundle or key falls back to an empty id rather than null, so the presenter and
        // view model always receive a String.
        val tagId = (arguments?.getString("solar_id") ?: "")
        // The list pair is registered under tipsRecyclerViewContainer, which is the id linkModel
        // later reads it back by.
        cvProvider().bindView(LabelListPresenter(view, tagId),
            TagLabelListVM(tagId, elementLogger))
            .bind(LabelTitleBinder(view), LabelPageTitleVM())
            .bind(LabelListHeaderCV(view),
                LabelListHeaderVM())

        linkModel()
    }

    override fun getElementLogger(): ElementShowLogger<VideoInfo>? {
        return elementLogger
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Logging is only started here; becoming hidden does not stop it, and release happens in
        // onDestroy.
        if (isVisibleToUser) {
            elementLogger.start()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        elementLogger.release()
    }

    override fun shouldImmersive(): Boolean {
        return false
    }

    // Passes the list's first page response on to the title and header view models
    private fun linkModel() {
        // Observing with the fragment as owner ties delivery to its lifecycle.
        cvProvider().getViewModel<TagLabelListVM>(R.id.tipsRecyclerViewContainer).response.observe(
            this, LabelPageObserver(this)
        )
    }
    private class LabelPageObserver(private val fragment: SolarTagLabelFragment) :
        Observer<TagLabelPageResponse?> {
        override fun onChanged(tagLabelPageResponse: TagLabelPageResponse?) {
            bindResponse(tagLabelPageResponse)
        }

        private fun bindResponse(labelPageResponse: TagLabelPageResponse?) {
            // Null responses are ignored, so the title and header keep their last values.
            if (labelPageResponse != null) {
                fragment.cvProvider().getViewModel<LabelPageTitleVM>(R.id.root).responseLiveData.value =
                    labelPageResponse
                fragment.cvProvider().getViewModel<LabelListHeaderVM>(R.id.headerView).responseLiveData.value =
                    labelPageResponse
            }
        }
    }
}
