package com.kwai.app.rx.utils

import com.kwai.app.rx.utils.Disposable

/**
 * Only reads isDisposed and discards the result.
 */
fun Disposable.noop() {
    this.isDisposed
}
