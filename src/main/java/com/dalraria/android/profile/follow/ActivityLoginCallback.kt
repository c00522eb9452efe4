/*
 * Turns a login activity's result into a Boolean stream. For request code 10001, result code 100
 * emits true, any other result emits false, and both then complete.
 */
package com.dalraria.android.profile.follow

import android.content.Intent
import com.velbeno.app.common.ActivityCallback
import io.reactivex.ObservableEmitter

/**
 * 登录回调
 */
class ActivityLoginCallback(private val mEmitter: ObservableEmitter<Boolean>) :
    ActivityCallback {

    override fun onActivityCallback(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results for other request codes are ignored and leave the emitter untouched.
        if (requestCode == 10001) {
            when (resultCode) {
                -100 -> {
                    mEmitter.onNext(false)
                    mEmitter.onComplete()
                }
                100 -> {
                    mEmitter.onNext(true)
                    mEmitter.onComplete()
                }
                else -> {
                    mEmitter.onNext(false)
                    mEmitter.onComplete()
                }
            }
        }
    }
}
