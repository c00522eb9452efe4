/*
 * Ignores its input and returns the constructor's observable, unchecked-cast to R, for concatMap
 * chaining.
 */
package com.kuaishou.solar.api

import io.reactivex.Observable
import io.reactivex.functions.Function

class ObservableConcatMapper<T, R>(private val mObservable: Observable<*>?) : Function<T, R> {

    override fun apply(t: T & Any): R {
        return mObservable as R
    }
}
