package com.kwai.app.rx.utils

import android.view.View
import com.kwai.rx.utils.disposable.keepDisposable
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

private val printError = Consumer<Throwable> { it.printStackTrace() }

/** Subscribes with onNext; an error is printed instead of reaching RxJava's global handler. */
fun <T> Observable<T>.subscribeSafely(onNext: Consumer<in T>): Disposable = subscribe(onNext, printError)

@JvmName("subscribeSafelyTo")
fun <T> subscribeSafely(observable: Observable<T>, onNext: Consumer<in T>): Disposable =
    observable.subscribeSafely(onNext)

fun <T> Observable<T>.subscribeConsumer(onNext: Consumer<in T>): Disposable = subscribeSafely(onNext)

/** For event streams (the bus): same as subscribeSafely. */
fun <T> Observable<T>.subscribeEvent(onNext: Consumer<in T>): Disposable = subscribeSafely(onNext)

/** Subscribes with onNext and ignores errors altogether. */
fun <T> Observable<T>.subscribeQuietly(onNext: Consumer<in T>): Disposable =
    subscribe(onNext, Consumer<Throwable> { })

/** Keeps the subscription until it finishes (see keepDisposable). */
fun Disposable.autoDispose(): Disposable = keepDisposable()

object RxSubscriptions {
    @JvmStatic
    fun <T> subscribe(observable: Observable<T>, onNext: Consumer<in T>): Disposable =
        observable.subscribeSafely(onNext)
}

const val DOUBLE_CLICK_INTERVAL_MS = 500L

/** Disables the view for a short while so a second tap right after the first does nothing. */
fun preventDoubleClick(view: View) {
    view.isEnabled = false
    view.postDelayed({ view.isEnabled = true }, DOUBLE_CLICK_INTERVAL_MS)
}
