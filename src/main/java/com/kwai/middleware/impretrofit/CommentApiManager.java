/*
 * Static holder for the host's ApiConfig and the cached CommentService. setConfig stores the
 * config and installs CommentServiceFactoryImpl as CommentManager.factory, which makes the
 * Retrofit-backed CommentApi the one that factory creates. CommentRetrofitApi and
 * CommonParamsProvider read the stored config whenever they build a URL, interceptor or parameter
 * set.
 */
package com.kwai.middleware.impretrofit;

import com.kwai.middleware.imp.CommentManager;
import com.velbeno.retrofit.ApiConverterFactory;
import com.velbeno.retrofit.RetrofitConfig;
import com.velbeno.retrofit.converter.ResponseConverterFactory;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public final class CommentApiManager {

  /**
   * Null until setConfig runs; readers call methods on it directly, so building a request before
   * then fails.
   */
  static ApiConfig config;
  /**
   * Filled lazily by BaseCommentApi.createService and never cleared here.
   */
  static CommentService service;

  /**
   * Must run before any comment request; calling it again replaces the config and installs a fresh
   * factory.
   */
  public static void setConfig(ApiConfig apiConfig) {
    config = apiConfig;
    installDefaultFactory();
  }

  public static ApiConfig getConfig() {
    return config;
  }

  private static void installDefaultFactory() {
    CommentManager.factory = new CommentServiceFactoryImpl();
  }

  private static CommentService getService() {
    if (service == null) {
      final RetrofitConfig config = new CommentRetrofitApi();
      service = new Retrofit.Builder()
          // Json 转换。
          .addConverterFactory(ScalarsConverterFactory.create())
          .addConverterFactory(GsonConverterFactory.create(config.buildGson()))
          .addConverterFactory(new ResponseConverterFactory())
          .addConverterFactory(new ApiConverterFactory(config))
          // RxJava 支持。
          .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(config.getExecuteScheduler()))
          // Retrofit 配置。
          .baseUrl(config.buildBaseUrl())
          .client(config.buildClient())
          .build()
          .create(CommentService.class);
    }
    return service;
  }
}
