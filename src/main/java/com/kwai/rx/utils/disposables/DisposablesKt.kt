package com.kwai.rx.utils.disposables

import com.kwai.rx.utils.disposable.keepDisposable
import io.reactivex.disposables.Disposable

/** Keeps the disposable for the life of the process (see keepDisposable). */
fun addDisposable(disposable: Disposable?) {
    disposable?.keepDisposable()
}
