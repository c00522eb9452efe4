/*
 * Base service config for the SDK. It fixes the execute scheduler to the background pool, supplies
 * CommonParams as the request parameters and builds the OkHttp client from the parent's builder.
 * Subclasses supply the base URL and the other remaining details.
 */
package com.kwai.middleware.impretrofit;

import com.kwai.net.retrofit.utils.ThreadSchedulers;
import com.velbeno.retrofit.BaseServiceConfig;
import com.velbeno.retrofit.ServiceConfig;

import io.reactivex.Scheduler;

import okhttp3.OkHttpClient;

/**
 * 基于{@link BaseServiceConfig}的{@link retrofit2.Retrofit}配置
 */
public abstract class RetrofitConfig extends BaseServiceConfig {

  private String mAppId = "";

  /**
   * Private, so every subclass runs on ThreadSchedulers.BACKGROUND_POOL.
   */
  private RetrofitConfig(Scheduler executeScheduler) {
    super(executeScheduler);
  }

  public RetrofitConfig() {
    this(ThreadSchedulers.BACKGROUND_POOL);
  }

  /**
   * 返回请求公共参数
   */
  @Override
  public final ServiceConfig.Params buildParams() {
    // A new CommonParams is created on every call; it has no instance state of its own.
    return new CommonParams();
  }

  @Override
  public final OkHttpClient buildClient() {
    return createClientBuilder().bHR();
  }
}
