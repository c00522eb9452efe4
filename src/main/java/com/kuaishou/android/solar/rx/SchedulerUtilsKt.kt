/*
 * Moves an observable's subscription work to the IO pool and delivers its results on the Android
 * main thread.
 */
package com.kuaishou.android.solar.rx

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

private fun <T> Observable<T>.applyNetworkSchedulers(): Observable<T> {
    return subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}
