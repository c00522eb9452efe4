package com.kwai.rx.utils.disposable

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/** Disposables kept for the life of the process (fire-and-forget requests). */
object KeptDisposables {
    internal val disposables = CompositeDisposable()

    /** How many kept disposables are still active. */
    fun size(): Int = disposables.size()

    fun clear() = disposables.clear()
}

/** Keeps this subscription for the life of the process. */
fun Disposable.keepDisposable(): Disposable {
    synchronized(KeptDisposables.disposables) {
        val kept = KeptDisposables.disposables
        if (!isDisposed) {
            kept.add(this)
        }
    }
    return this
}
