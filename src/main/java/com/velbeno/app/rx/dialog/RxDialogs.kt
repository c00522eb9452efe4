package com.velbeno.app.rx.dialog

import android.support.v4.app.FragmentActivity
import io.reactivex.Observable

/**
 * Wraps a stream in the loading dialog (RxLoadingTransformer) of the given activity; without an
 * activity there is no dialog to show and the result is null.
 */
object RxDialogs {

  @JvmStatic
  fun <T> withProgressDialog(source: Observable<T>, activity: FragmentActivity?): Observable<T>? =
    activity?.let { source.compose(RxLoadingTransformer<T>(RxLoadingTransformer.Builder(it.supportFragmentManager))) }
}
