/*
 * This Runnable is posted to uiHandler when adding a like fails, and it hands the held error to
 * GlobalErrorHandler.
 */
package com.kuaishou.solar.video.detail

import com.velbeno.app.activity.GlobalErrorHandler

class LikeErrorTask(error: Throwable?) : Runnable {
    private val mError: Throwable?

    init {
        mError = error
    }

    override fun run() {
        GlobalErrorHandler.dispatchError(mError)
    }
}
