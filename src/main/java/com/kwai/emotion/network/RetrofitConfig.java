/*
 * Lists what a Retrofit setup takes from its host: a base URL, an OkHttpClient, request
 * parameters, a Gson and an execution Scheduler. Signature computes a request's signature from the
 * sign parameters and headers. @Keep stops code shrinking from removing or renaming these types.
 */
package com.kwai.emotion.network;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.google.gson.Gson;

import io.reactivex.Scheduler;

import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;

@Keep
public interface RetrofitConfig {

    String buildBaseUrl();
    OkHttpClient buildClient();
    RequestParams buildParams();
    Gson buildGson();

    Scheduler getExecuteScheduler();


    @Keep
    abstract class Signature {

        public abstract String computeSignature(Request request, Map<String, String> signParams, Map<String, String> signHeaders);
        public String computeTokenSignature(String url, String body) {
            return "";
        }
    }

    interface RequestParams {
        @NonNull
        Map<String, String> getSignParams();
        @NonNull
        Map<String, String> getSignHeaders();
        @NonNull
        Map<String, String> getHeaders();
        Map<String, String> getExtraParams();
        String getAppSecret();
        String getAppId();
    }

}
