/*
 * Hosts the tag square page: it inflates the layout, binds a SquareControlView to a list view
 * model that shares this fragment's element logger, and drives that logger from visibility
 * changes. The logger is created with the fragment, started each time the page becomes visible and
 * released in onDestroy.
 */
package com.kuaishou.android.solar.attitude

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chenzhongapp.android.solar.R
import com.kuaishou.android.solar.attitude.controlviews.SquareControlView
import com.kuaishou.android.solar.message.RedDotManager
import com.kwai.app.common.utils.HandlerUtils
import com.kwai.kt.extensions.cvProvider
import com.dalraria.android.profile.utils.ElementShowLogger
import com.kwai.log.biz.ILogElementFragment
import com.kwai.log.biz.activity.LoggerFragment
import com.velbeno.solar.entity.SolarTagVideoFeed
import com.velbeno.utility.ViewUtil

class SolarTagSquareFragment : LoggerFragment(), ILogElementFragment<SolarTagVideoFeed> {

    private val elementLogger = SquareListElementLogger()
    /**
     * The view model is given the same logger instance that getElementLogger returns, so both
     * refer to one logger.
     */
    private val listViewModel = SolarTagSquareListVM(elementLogger)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.frag_attitude, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Moves the error view up by 56dp, converted to pixels for this activity.
        view.findViewById<View>(R.id.tcc_errorView)!!.translationY = -ViewUtil.dip2px(activity, 56f).toFloat()
        val cv = SquareControlView(view.findViewById(R.id.root)!!)
        cvProvider().bindView(cv, listViewModel)
    }

    override fun getElementLogger(): ElementShowLogger<SolarTagVideoFeed>? {
        return elementLogger
    }

    override fun getPageName(): String? {
        return "SOLAR"
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        RedDotManager.syncRedDot()
        // The animation flag is set 300 ms later on the main handler, using the visibility value
        // captured now, whether the page became visible or hidden.
        HandlerUtils.getMainHandler().postDelayed({ listViewModel.playEmoticonAnimation.value = isVisibleToUser }, 300)
        if (isVisibleToUser) {
            attachToPageShow()
            elementLogger.start()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        elementLogger.release()
    }

    companion object {

        const val solarTagSquareColdStart = "solarTagSquareColdStart"
    }
}
