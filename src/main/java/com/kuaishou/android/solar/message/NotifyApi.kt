/*
 * Wraps the callback-based notify middleware into RxJava Observables. Each call builds a Callback
 * that forwards either one result followed by completion, or an error, to the emitter. It then
 * issues the request on the "video" notify instance. subscribeOn moves the start of each request
 * to the API thread scheduler. Exceptions thrown while starting a request are printed and passed
 * downstream as errors.
 */
package com.kuaishou.android.solar.message

import com.kwai.net.retrofit.utils.ThreadSchedulers
import com.kwai.middleware.azeroth.device.Callback
import com.kwai.middleware.notify.NotifyManager
import com.kwai.middleware.notify.model.NotifyGetResult
import com.kwai.middleware.notify.model.Result
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe

object NotifyApi {

    // 获取通知消息列表
    fun getNotify(pcursor: String): Observable<NotifyGetResult> {
        return Observable.create(ObservableOnSubscribe<NotifyGetResult> { emitter ->
            try {
                val callback = object : Callback<NotifyGetResult> {
                    override fun onSuccess(result: NotifyGetResult) {
                        // Checking isDisposed drops results that arrive after the subscriber has
                        // gone, rather than emitting into a disposed stream.
                        if (!emitter.isDisposed) {
                            emitter.onNext(result)
                            emitter.onComplete()
                        }
                    }

                    override fun onError(throwable: Throwable) {
                        if (!emitter.isDisposed) {
                            emitter.onError(throwable)
                        }
                    }
                }
                // Requests 20 notifications starting from the given pcursor. The result arrives
                // later through the callback, not from this call.
                NotifyManager.getInstance("video").notifyApi.getNotifies(20, true, pcursor, 1, callback)
            } catch (e: Exception) {
                e.printStackTrace()
                emitter.onError(e)
            }
        }).subscribeOn(ThreadSchedulers.API_THREAD)
    }

    // 删除通知消息
    private fun deleteNotify(notifyId: Long): Observable<Result> {

        return Observable.create(ObservableOnSubscribe<Result> { emitter ->
            try {
                val callback = object : Callback<Result> {
                    override fun onSuccess(result: Result) {
                        if (!emitter.isDisposed) {
                            emitter.onNext(result)
                            emitter.onComplete()
                        }
                    }

                    override fun onError(throwable: Throwable) {
                        if (!emitter.isDisposed) {
                            emitter.onError(throwable)
                        }
                    }
                }
                // Deletion follows the same pattern, emitting the middleware Result once and then
                // completing.
                NotifyManager.getInstance("video").notifyApi.deleteNotify(notifyId, callback)
            } catch (e: Exception) {
                e.printStackTrace()
                emitter.onError(e)
            }
        }).subscribeOn(ThreadSchedulers.API_THREAD)
    }
}
