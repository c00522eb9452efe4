package com.kwai.rx.utils.disposable

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/** Disposables of fire-and-forget requests, kept until they finish or are cleared. */
object KeptDisposables {
    internal val disposables = CompositeDisposable()

    /** How many kept disposables are still active. */
    fun size(): Int = disposables.size()

    fun clear() = disposables.clear()
}

private val keptList = ArrayList<Disposable>()

/** Keeps this subscription until it finishes or is cleared. */
fun Disposable.keepDisposable(): Disposable {
    synchronized(KeptDisposables.disposables) {
        val kept = KeptDisposables.disposables
        keptList.removeAll { done -> done.isDisposed.also { if (it) kept.delete(done) } }
        if (!isDisposed) {
            if (kept.add(this)) keptList.add(this)
        }
    }
    return this
}
