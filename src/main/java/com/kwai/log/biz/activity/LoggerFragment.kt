/*
 * Lets a fragment, named by its class's simple name, become the page its host LoggerActivity
 * reports. If the host is not a LoggerActivity, these calls do nothing.
 */
package com.kwai.log.biz.activity

import android.support.v4.app.Fragment
import com.kwai.log.biz.kanas.IPage

open class LoggerFragment : Fragment(), IPage {

    override fun getPageName(): String? = javaClass.simpleName

    fun attachToPageShow() {
        (activity as? LoggerActivity)?.attachCurrentPage(this)
    }

    private var isFragmentAttached: Boolean = false

    private fun updatePage() {
        (activity as? LoggerActivity)?.updatePage()
    }
}
