package com.velbeno.app.rx.dialog

import android.support.v4.app.FragmentActivity
import io.reactivex.Observable

/**
 * Wraps a stream in the activity's loading dialog (RxLoadingTransformer).
 */
object DialogUtils {

  @JvmStatic
  fun <T> withDialog(source: Observable<T>, activity: FragmentActivity): Observable<T> =
    source.compose(RxLoadingTransformer<T>(RxLoadingTransformer.Builder(activity.supportFragmentManager)))
}
