package com.kwai.app.rx.utils

import android.view.View
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

private val printError = Consumer<Throwable> { it.printStackTrace() }

/** Subscribes with onNext; an error is printed instead of reaching RxJava's global handler. */
fun <T> Observable<T>.subscribeSafely(onNext: Consumer<in T>): Disposable = subscribe(onNext, printError)

@JvmName("subscribeSafelyTo")
fun <T> subscribeSafely(observable: Observable<T>, onNext: Consumer<in T>): Disposable =
    observable.subscribeSafely(onNext)

/** Subscribes with onNext and ignores errors altogether. */
fun <T> Observable<T>.subscribeQuietly(onNext: Consumer<in T>): Disposable =
    subscribe(onNext, Consumer<Throwable> { })

const val DOUBLE_CLICK_INTERVAL_MS = 500L

/** Disables the view for a short while so a second tap right after the first does nothing. */
fun preventDoubleClick(view: View) {
    view.isEnabled = false
    view.postDelayed({ view.isEnabled = true }, DOUBLE_CLICK_INTERVAL_MS)
}
