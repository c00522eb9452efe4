package com.kwai.rx.lifecycle.util

import com.kwai.rx.utils.disposable.keepDisposable
import io.reactivex.disposables.Disposable

/** Keeps the subscription until it finishes (see keepDisposable). */
fun Disposable.bind(): Disposable = keepDisposable()
