/*
 * Extension helpers on RxJava 2 Observable that delay, subscribe while ignoring results, take one
 * item, chain streams and switch schedulers; each wraps one operator chain and shares no state.
 */
package com.kwai.app.rx.utils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * The timer emits once, so zip pairs only the first source item: with delay 500 and items at 0 and
 * 10 ms, only the first arrives, at 500 ms.
 */
fun <T> Observable<T>.emitAfter(delay: Long): Observable<T> =
        this.zipWith(Observable.timer(delay, TimeUnit.MILLISECONDS), BiFunction<T, Long, T> { t1, _ -> t1 })

fun <T> Observable<T>.subscribeNothing(): Disposable {
    // Passing an error consumer keeps errors from being reported as unhandled.
    return this.subscribe(Functions.emptyConsumer(), Functions.emptyConsumer())
}

fun <T> Observable<T>.subscribeOnce(consumer: Consumer<in T>, errorConsumer: Consumer<Throwable>): Disposable {
    val disposables = arrayListOf<Disposable>()

    // A synchronous source may emit before subscribe() has returned the disposable, so take(1)
    // lets only the first item through
    disposables += this.take(1).subscribe(Consumer<T> {
        consumer.accept(it)
        // The list is still empty if the source emitted during subscribe(), so the guard skips
        // disposal then.
        if (disposables.isNotEmpty()) disposables[0].dispose()
    }, Consumer<Throwable> {
        errorConsumer.accept(it)
        if (disposables.isNotEmpty()) disposables[0].dispose()
    })

    return disposables[0]
}

private fun <T> Observable<Boolean>.ifthen(trueThen: Observable<T>, falseThen: Observable<T>): Observable<T> {
    return this.concatMap { isTrue -> if (isTrue) trueThen else falseThen }
}

fun <T> Observable<Boolean>.trueThen(trueThen: Observable<T>, falseError: Throwable): Observable<T> {
    // A throw inside the concatMap mapper reaches subscribers as onError.
    return this.concatMap { isTrue -> if (isTrue) trueThen else throw falseError }
}

fun <T, R> Observable<T>.then(thenObservable: Observable<R>): Observable<R> {
    // Upstream values are dropped; each one resubscribes thenObservable after the previous inner
    // stream completes.
    return this.concatMap { thenObservable }
}

fun <T> Observable<T>.async(): Observable<T> {
    return this.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
}
