/*
 * Turns the red-dot middleware's callback-based fetch of all red dots, under the business key
 * RedDotManager.BIZ, into an RxJava Observable source. Each subscription starts a new request. A
 * non-null result is emitted once and then completes the stream. A null result or a null error
 * becomes a NullPointerException.
 */
package com.kuaishou.android.solar.message

import com.kwai.middleware.azeroth.device.Callback
import com.kwai.middleware.notify.RedDotApi
import com.kwai.middleware.notify.model.RedDotGetResult
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/**
 * 获取红点
 */
internal object AllRedDotSource : ObservableOnSubscribe<RedDotGetResult> {
    override fun subscribe(emitter: ObservableEmitter<RedDotGetResult>) {

        RedDotApi.getInstance(RedDotManager.BIZ).getAllRedDots(object : Callback<RedDotGetResult> {
            override fun onSuccess(data: RedDotGetResult?) {
                // The callback may arrive after the subscriber has disposed, so nothing is sent
                // then.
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
