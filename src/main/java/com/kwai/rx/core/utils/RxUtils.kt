package com.kwai.rx.core.utils

import com.kwai.rx.base.utils.RxHelper
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

object RxUtils {
    /** Subscribes with onNext; errors are printed. */
    @JvmStatic
    fun <T> subscribe(observable: Observable<T>, onNext: Consumer<in T>): Disposable =
        RxHelper.subscribe(observable, onNext)
}
