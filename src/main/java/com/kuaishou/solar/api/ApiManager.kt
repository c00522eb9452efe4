/*
 * Lazily builds and caches three Retrofit service proxies, one per API. Each is built from a
 * SolarRetrofitFactory config that holds a sign-parameter supplier, the API thread scheduler and a
 * base URL. The getters and reset methods synchronize on the same object, so a reset clears the
 * cache and the next getter call rebuilds the service with the configuration current at that
 * moment. apiParamsFunc and idParamsFunc are passed as values when a service is built, so changing
 * them later needs a reset. beforeApiHandler is read inside attachResponseChecker rather than at
 * build time.
 */
package com.kuaishou.solar.api

import com.kwai.net.retrofit.RetrofitConfig
import com.kwai.net.retrofit.utils.ThreadSchedulers
import com.velbeno.utility.Log

import io.reactivex.Observable

import retrofit2.Call

/**
 * desc: ApiManager
 **/
object ApiManager {

    /**
     * API请求参数
     */
    @JvmStatic
    var apiParamsFunc: (() -> RetrofitConfig.SignContext)? = null

    /**
     * ID请求参数
     */
    @JvmStatic
    var idParamsFunc: (() -> RetrofitConfig.SignContext)? = null
    @JvmStatic
    var beforeApiHandler: ((Observable<*>?, Call<Any>?, Array<out Annotation>?) -> Observable<*>)? = null

    @Volatile
    private var sApiService: SolarApi? = null

    @Volatile
    private var sIdApiService: PassApi? = null

    @Volatile
    private var sPushApiService: PushApi? = null

    /**
     * Gets api service.
     *
     * @return the api service
     */
    val apiService: SolarApi
        @Synchronized
        get() {
            Log.d(TAG, "getApiService")
            if (sApiService == null) {
                val config: RetrofitConfig = object : SolarRetrofitFactory(
                        apiParamsFunc, ThreadSchedulers.API_THREAD, ApiConfig.apiBaseUrl) {
                    override fun attachResponseChecker(observable: Observable<*>?, call: Call<Any>?, annotations: Array<Annotation>?): Observable<*> {
                        var observable = observable
                        // The handler's observable is subscribed first, and each item it emits is
                        // replaced by the original request observable. One emission runs the
                        // request once, two emissions run it twice in sequence, and completing
                        // without emitting skips the request entirely.
                        if (beforeApiHandler != null) {
                            Log.d(TAG, "call beforeApiHandler")
                            // after the handler emits, continue with the original request observable
                            observable = beforeApiHandler!!(observable, call, annotations)
                                    .concatMap(ObservableConcatMapper<Any?, Observable<*>?>(observable))
                        }
                        // The parent checker wraps whichever observable results, chained or not.
                        return super.attachResponseChecker(observable, call, annotations)
                    }
                }
                Log.d(TAG, "config $config")
                sApiService = RetrofitBuilder.createRetrofit(config).build().create<SolarApi>(SolarApi::class.java)
            }
            return sApiService!!
        }

    /**
     * Reset api service.
     */
    @Synchronized
    fun resetApiService() {
        // The next apiService access rebuilds the service with the current base URL and handler.
        sApiService = null
    }

    /**
     * Gets id api service.
     *
     * @return the id api service
     */
    val idApiService: PassApi
        @Synchronized
        get() {
            Log.d(TAG, "getIdApiService")
            if (sIdApiService == null) {
                // Uses idBaseUrl only when apiBaseUrl equals the literal compared here, and
                // idTestBaseUrl otherwise.
                val config: RetrofitConfig = SolarRetrofitFactory(
                        ApiManager.idParamsFunc, ThreadSchedulers.API_THREAD, if (ApiConfig.apiBaseUrl == "http://api.example") ApiConfig.idBaseUrl else ApiConfig.idTestBaseUrl)
                Log.d(TAG, "config $config")
                sIdApiService = RetrofitBuilder.createRetrofit(config).build().create<PassApi>(PassApi::class.java)
            }
            return sIdApiService!!
        }

    /**
     * Reset id api service.
     */
    @Synchronized
    fun resetIdApiService() {
        sIdApiService = null
    }

    /**
     * Gets push api service.
     *
     * @return the push api service
     */
    val pushApiService: PushApi
        @Synchronized
        get() {
            Log.d(TAG, "getPushApiService")
            // The host is recomputed on every call but used only when building, so a changed
            // apiBaseUrl reaches the cached push service only after resetPushApiService.
            val mainHost = if (ApiConfig.apiBaseUrl == "http://api.example") "https://push.example" else ApiConfig.pushTestHost
            if (sPushApiService == null) {
                val config: RetrofitConfig = SolarRetrofitFactory(
                        ApiManager.apiParamsFunc, ThreadSchedulers.API_THREAD, mainHost)
                Log.d(TAG, "host $mainHost")
                sPushApiService = RetrofitBuilder.createRetrofit(config).build().create<PushApi>(PushApi::class.java)
            }
            return sPushApiService!!
        }

    /**
     * Reset push api service.
     */
    @Synchronized
    fun resetPushApiService() {
        sPushApiService = null
    }

    internal val TAG = ApiManager::class.java.getSimpleName()

}
