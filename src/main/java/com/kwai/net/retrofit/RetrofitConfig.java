package com.kwai.net.retrofit;

import android.support.annotation.NonNull;

import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import java.lang.annotation.Annotation;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Call;

/** Everything a Retrofit service is built from: base URL, client, Gson, scheduler, wrapping. */
public interface RetrofitConfig {

  Scheduler getExecuteScheduler();

  Gson buildGson();

  String buildBaseUrl();

  OkHttpClient buildClient();

  SignContext buildSignContext();

  /** Wraps each call before it is executed. */
  Call<Object> processCall(Call<Object> call);

  /** Wraps the Observable of each call (threads, retries, checks). */
  Observable<?> processObservable(Observable<?> observable, Call<Object> call,
      Annotation[] annotations);

  /** The headers, common parameters and signature of every request. */
  interface SignContext {

    @NonNull
    Map<String, String> getHeaders();

    /** Common parameters added to the URL query of every request. */
    @NonNull
    Map<String, String> getBaseParams();

    /** Platform parameters added to the URL query of every request. */
    @NonNull
    Map<String, String> getOsParams();

    /** Signature over the request's query and form parameters. */
    String computeSignature(Request request, Map<String, String> queryParams,
        Map<String, String> formParams);

    String computeTokenSignature(String token, String salt);

    /** More query parameters, given the query parameters the request has so far. */
    Map<String, String> getExtraParams(Map<String, String> queryParams);
  }
}
