package com.velbeno.retrofit;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.velbeno.retrofit.model.ApiResponse;
import com.velbeno.retrofit.model.ApiResponseDeserializer;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import java.lang.annotation.Annotation;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Call;

/**
 * A RetrofitConfig whose client adds the params provider's headers, common and query params to
 * every request and, when getInterceptor() names a base URL, sends the request to that host.
 */
public abstract class BaseRetrofitConfig implements RetrofitConfig {
  private final Scheduler mExecuteScheduler;

  protected BaseRetrofitConfig(Scheduler executeScheduler) {
    mExecuteScheduler = executeScheduler;
  }

  @Override
  public Scheduler getExecuteScheduler() {
    return mExecuteScheduler;
  }

  @Override
  public Gson buildGson() {
    return new GsonBuilder().registerTypeAdapter(ApiResponse.class, new ApiResponseDeserializer())
        .create();
  }

  /** The host every request goes to, or null to keep the base URL's host. */
  protected HttpUrl getInterceptor() {
    return null;
  }

  protected Observable<?> adaptObservable(Observable<?> rawObservable, Call<Object> call,
      Annotation[] annotations) {
    return rawObservable;
  }

  protected OkHttpClient.Builder getClientBuilder() {
    final ParamsProvider params = createParamsProvider();
    final HttpUrl host = getInterceptor();
    return new OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .addInterceptor(chain -> {
          Request request = chain.request();
          Map<String, String> headers = new LinkedHashMap<>();
          Map<String, String> query = new LinkedHashMap<>();
          params.appendHeaders(headers);
          params.appendCommonParams(query);
          params.appendQueryParams(query);
          HttpUrl.Builder url = request.url().newBuilder();
          if (host != null) {
            url.scheme(host.scheme()).host(host.host()).port(host.port());
          }
          for (Map.Entry<String, String> e : query.entrySet()) {
            url.setQueryParameter(e.getKey(), e.getValue() == null ? "" : e.getValue());
          }
          Request.Builder builder = request.newBuilder().url(url.build());
          for (Map.Entry<String, String> e : headers.entrySet()) {
            if (e.getValue() != null) {
              builder.header(e.getKey(), e.getValue());
            }
          }
          return chain.proceed(builder.build());
        });
  }
}
