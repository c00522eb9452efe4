/*
 * Holds a process-wide table from integer error codes to ApiErrorHandler instances and answers
 * lookups against it. It also finds the request host or resolved IP address from a failed call's
 * throwable. Both helpers test the throwable's type in the same order (HttpException, then
 * ApiException with a response, then RetrofitException) and read the request URL from whichever
 * object carries it.
 */
package com.kuaishou.solar.api

import android.util.SparseArray

import com.kwai.net.retrofit.model.RetrofitException
import com.velbeno.utility.NetworkUtils2

import retrofit2.HttpException

/**
 * desc: ApiErrorHandlerDispatcher
 **/
object ApiErrorHandlerDispatcher: ApiConstants {

    private val handlerMap: SparseArray<ApiErrorHandler> =
        SparseArray<ApiErrorHandler>()


    @JvmStatic
    private fun registerHandler(errorCode: Int, handler: ApiErrorHandler) {
        handlerMap.put(errorCode, handler)
    }

    @JvmStatic
    private fun unregisterHandler(errorCode: Int) {
        handlerMap.remove(errorCode)
    }

    @JvmStatic
    fun lookupHandler(errorCode: Int): ApiErrorHandler? {
        // Returns null when no handler is registered for the code, because SparseArray.get is
        // called without a default.
        return handlerMap.get(errorCode)
    }

    @JvmStatic
    private fun getHost(throwable: Throwable): String {
        // Stays empty when the throwable matches none of the three types.
        var host: String = ""
        if (throwable is HttpException) {
            try {
                // A missing response, or any failure while reading the URL, is swallowed and
                // leaves the host empty.
                host = throwable.response()!!.raw().request().url().host()
            } catch (ignore: Exception) {
            }
        } else if (throwable is ApiException && throwable.mResponse != null) {
            host = throwable.mResponse.raw().request().url().host()
        } else if (throwable is RetrofitException) {
            host = throwable.mRequest.url().host()
        }
        return host
    }

    @JvmStatic
    private fun getIp(throwable: Throwable): String {
        var ip: String = ""
        if (throwable is HttpException) {
            try {
                ip = NetworkUtils2.getIp(
                    throwable
                        .response()!!
                        .raw()
                        .request()
                        .url()
                        .url()
                        .toString()
                )
            } catch (e: Exception) {
            }
        } else if (throwable is ApiException && throwable.mResponse != null) {
            ip = NetworkUtils2.getIp(
                throwable
                    .mResponse
                    .raw()
                    .request()
                    .url()
                    .url()
                    .toString()
            )
        } else if (throwable is RetrofitException) {
            ip = NetworkUtils2.getIp(throwable.mRequest.url().url().toString())
        }
        return ip
    }

}
