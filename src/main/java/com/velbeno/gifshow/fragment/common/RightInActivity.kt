package com.velbeno.gifshow.fragment.common

import android.view.View
import com.chenzhongapp.android.solar.R
import com.kwai.log.biz.activity.LoggerActivity

/**
 * A page that slides in from the right (its starter sets the enter animation) and slides back out
 * to the right when it finishes. Its content sits below the status bar unless statusBarPadding()
 * says otherwise.
 */
open class RightInActivity : LoggerActivity() {

    /** True (the default) keeps the content below the status bar. */
    open fun statusBarPadding(): Boolean = true

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        applyStatusBarPadding()
    }

    override fun setContentView(view: View?) {
        super.setContentView(view)
        applyStatusBarPadding()
    }

    private fun applyStatusBarPadding() {
        if (statusBarPadding()) {
            findViewById<View>(android.R.id.content)?.fitsSystemWindows = true
        }
    }

    /** Reports this page again to the page logger, e.g. after its page params changed. */
    fun logPageEnter() {
        updatePage()
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.no_anim, R.anim.slide_out_to_right)
    }
}
