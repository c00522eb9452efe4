/*
 * Turns the middleware's clear-red-dot call for one red-dot type into an RxJava Observable source.
 * The type is passed as its decimal string, so 3 becomes "3". Each subscription issues a new clear
 * request and emits the non-null Result once before completing. Null results or errors become
 * NullPointerException.
 */
package com.kuaishou.android.solar.message

import com.kwai.middleware.azeroth.device.Callback
import com.kwai.middleware.notify.RedDotApi
import com.kwai.middleware.notify.model.Result
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/**
 * 清除红点
 */
internal class ClearRedDotSource(private val redDotType: Int) : ObservableOnSubscribe<Result> {

    override fun subscribe(emitter: ObservableEmitter<Result>) {
        RedDotApi.getInstance(RedDotManager.BIZ).clearRedDot(redDotType.toString(), object : Callback<Result> {
            override fun onSuccess(data: Result?) {
                // A late callback after disposal is dropped rather than sent to a finished stream.
                if (!emitter.isDisposed) {
                    if (data == null) {
                        emitter.onError(NullPointerException())
                    } else {
                        emitter.onNext(data)
                        emitter.onComplete()
                    }
                }
            }

            override fun onError(throwable: Throwable?) {
                if (!emitter.isDisposed) {
                    // A missing error is still reported as a failure, so subscribers always see a
                    // non-null Throwable.
                    if (throwable == null) {
                        emitter.onError(NullPointerException())
                    } else {
                        emitter.onError(throwable)
                    }
                }
            }
        })
    }
}
