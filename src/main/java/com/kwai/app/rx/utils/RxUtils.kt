package com.kwai.app.rx.utils

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

object RxUtils {
    /** Subscribes with onNext; errors are printed instead of reaching RxJava's error handler. */
    @JvmStatic
    fun <T> subscribe(observable: Observable<T>, onNext: Consumer<in T>): Disposable =
        observable.subscribe(onNext, Consumer<Throwable> { it.printStackTrace() })
}
