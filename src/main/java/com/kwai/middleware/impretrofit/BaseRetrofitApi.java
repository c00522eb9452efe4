/*
 * Pins down the parts of the inherited Retrofit configuration that all comment endpoints share,
 * leaving base URL, Gson and response checks to subclasses such as CommentRetrofitApi.
 */
package com.kwai.middleware.impretrofit;

import com.kwai.net.retrofit.utils.ThreadSchedulers;
import com.velbeno.retrofit.BaseRetrofitConfig;
import com.velbeno.retrofit.RetrofitConfig;

import io.reactivex.Scheduler;

import okhttp3.OkHttpClient;

/**
 * Shared setup: requests run on ThreadSchedulers.DEFAULT_POOL and carry CommonParamsProvider's parameters.
 */
public abstract class BaseRetrofitApi extends BaseRetrofitConfig {
  private String mAppId = "";

  /**
   * Private, so a subclass cannot choose another scheduler; the only public route is the
   * no-argument constructor.
   */
  private BaseRetrofitApi(Scheduler executeScheduler) {
    super(executeScheduler);
  }

  public BaseRetrofitApi() {
    this(ThreadSchedulers.DEFAULT_POOL);
  }

  @Override
  public final RetrofitConfig.ParamsProvider createParamsProvider() {
    return new CommonParamsProvider();
  }

  @Override
  public final OkHttpClient buildClient() {
    // Returns a newly built client on every call from the inherited builder's current settings.
    return getClientBuilder().build();
  }
}
