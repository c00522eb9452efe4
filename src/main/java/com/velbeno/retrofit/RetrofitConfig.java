package com.velbeno.retrofit;

import android.support.annotation.NonNull;

import com.google.gson.Gson;

import io.reactivex.Scheduler;

import java.util.Map;

import okhttp3.OkHttpClient;

/** What a Retrofit service is built from: base URL, client, Gson, scheduler and common params. */
public interface RetrofitConfig {

  Scheduler getExecuteScheduler();

  Gson buildGson();

  String buildBaseUrl();

  OkHttpClient buildClient();

  ParamsProvider createParamsProvider();

  /** The parameters and headers every request carries. */
  interface ParamsProvider {
    void appendCommonParams(@NonNull Map<String, String> params);

    void appendHeaders(@NonNull Map<String, String> headers);

    void appendQueryParams(@NonNull Map<String, String> params);
  }
}
