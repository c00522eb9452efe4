/*
 * Comment-specific Retrofit configuration: it appends the comment REST path to the host's base
 * URL, takes its interceptor from the host config, uses the shared Gson and adds a failure check
 * to every adapted observable.
 */
package com.kwai.middleware.impretrofit;

import com.google.gson.Gson;

import io.reactivex.Observable;

import java.lang.annotation.Annotation;

import okhttp3.HttpUrl;

import retrofit2.Call;

final class CommentRetrofitApi extends BaseRetrofitApi {

  @Override
  public final String buildBaseUrl() {
    return CommentApiManager.getConfig().buildBaseUrl() + "/rest/zt/comment/";
  }

  @Override
  protected final HttpUrl getInterceptor() {
    return CommentApiManager.getConfig().getInterceptor();
  }

  @Override
  public final Gson buildGson() {
    return GsonHolder.GSON;
  }

  @Override
  protected final Observable<?> adaptObservable(Observable<?> rawObservable,
      Call<Object> call, Annotation[] annotations) {
    // The check runs on each item after the base adaptation, so a failing result code becomes an
    // error before BaseCommentApi's extractors ever see the response.
    return super.adaptObservable(rawObservable, call, annotations)
        .doOnNext(new ResponseErrorChecker<>());
  }
}
