package com.kwai.rx.base.utils

import com.kwai.rx.utils.disposable.keepDisposable
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions
import java.util.concurrent.TimeUnit

/**
 * Each item is emitted no earlier than minMillis after subscription (a fast reply waits, a slow
 * one passes at once).
 */
fun <T> Observable<T>.withMinDuration(minMillis: Long): Observable<T> =
    Observable.defer {
        val start = System.currentTimeMillis()
        this.concatMap { item ->
            val wait = start + minMillis - System.currentTimeMillis()
            if (wait > 0) Observable.just(item).delay(wait, TimeUnit.MILLISECONDS) else Observable.just(item)
        }
    }

object RequestComposer {
    /** Runs both requests; emits the second one's values once the first one has emitted too. */
    @JvmStatic
    fun <T1, T2> zip(first: Observable<T1>, second: Observable<T2>): Observable<T2> =
        Observable.zip(first, second, BiFunction<T1, T2, T2> { _, value -> value })

    /** Runs the request in the background, keeping its subscription; errors are printed. */
    @JvmStatic
    fun <T> retain(observable: Observable<T>): Disposable =
        observable.subscribe(Functions.emptyConsumer(), Consumer<Throwable> { it.printStackTrace() })
            .keepDisposable()
}
