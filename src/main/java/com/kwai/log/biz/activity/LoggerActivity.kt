/*
 * Reports which page is showing to PageDispatcher. onCreate flushes the KanasLogger and
 * dispatches, and each later resume dispatches again. A page given to attachCurrentPage is held
 * weakly and reported instead of the activity. Once that page is collected, or if none was
 * attached, the activity reports itself under its class's simple name.
 */
package com.kwai.log.biz.activity

import android.os.Bundle
import com.kwai.kanas.KanasLogger
import com.kwai.log.biz.kanas.IPage
import com.kwai.log.biz.kanas.PageDispatcher
import com.velbeno.app.activity.BaseActivity
import java.lang.ref.WeakReference

open class LoggerActivity : BaseActivity(), IPage {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        KanasLogger.getInstance().flush()
        updatePage()
    }

    private var mIsFirstResume: Boolean = true

    override fun onResume() {
        super.onResume()

        // The first resume follows onCreate, which has already dispatched, so skipping it avoids
        // reporting one show twice.
        if (mIsFirstResume) {
            mIsFirstResume = false
            return
        }

        updatePage()
    }

    override fun getPageName(): String? = javaClass.simpleName

    fun autoUpdatePage(): Boolean {
        return true
    }

    fun attachCurrentPage(page: IPage) {
        // Attaching the page that is already current does nothing, so no duplicate show is sent.
        if (mCurrentPage?.get() != page) {
            mCurrentPage = WeakReference(page)
            updatePage()
        }
    }

    private var mCurrentPage: WeakReference<IPage>? = null

    /**
     * Auto update current page, be sure your page name is set.
     */
    fun updatePage() {
        // The early return means the activity is reported only when no attached page is still
        // alive.
        mCurrentPage?.get()?.let {
            PageDispatcher.dispatchPageShow(it)
            return
        }
        PageDispatcher.dispatchPageShow(this)
    }
}
