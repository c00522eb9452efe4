/*
 * Reads isDisposed and ignores it; the disposable is left unchanged.
 */
package com.kwai.app.rx.utils

import io.reactivex.disposables.Disposable

fun Disposable.noop() {
    this.isDisposed
}
