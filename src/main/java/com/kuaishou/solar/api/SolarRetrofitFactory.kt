package com.kuaishou.solar.api

import com.kwai.net.retrofit.RetrofitConfig
import com.kwai.retrofit.RetrofitConfigImpl
import io.reactivex.Observable
import io.reactivex.Scheduler
import retrofit2.Call

/**
 * The app's Retrofit settings: the shared client of RetrofitConfigImpl, signed with the context
 * that signContextFunc gives, and every reply checked by attachResponseChecker.
 */
open class SolarRetrofitFactory(
        private val signContextFunc: (() -> RetrofitConfig.SignContext)?,
        scheduler: Scheduler,
        baseUrl: String
) : RetrofitConfigImpl(scheduler, baseUrl) {

    override fun buildSignContext(): RetrofitConfig.SignContext =
            signContextFunc?.invoke() ?: super.buildSignContext()

    override fun processObservable(observable: Observable<*>?, call: Call<Any>?, annotations: Array<Annotation>?): Observable<*> =
            super.processObservable(attachResponseChecker(observable, call, annotations), call, annotations)

    /**
     * Fails the stream with ApiException when a reply's error code is not SC_OK.
     */
    @Suppress("UNCHECKED_CAST")
    open fun attachResponseChecker(observable: Observable<*>?, call: Call<Any>?, annotations: Array<Annotation>?): Observable<*> =
            (observable as Observable<Any>).doOnNext(ApiErrorChecker())
}
