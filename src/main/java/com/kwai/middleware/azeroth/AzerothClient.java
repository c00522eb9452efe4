package com.kwai.middleware.azeroth;

import com.kwai.middleware.azeroth.configs.SdkConfigStore;
import com.kwai.middleware.azeroth.network.ApiRequest;
import com.kwai.middleware.azeroth.thread.NamedThreadFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The entry the SDKs use to reach the process-wide {@link Azeroth} hub (its init params, context,
 * logger and config), to build gateway requests and to make worker executors.
 */
public final class AzerothClient {
  private AzerothClient() {
  }

  public static Azeroth get() {
    return Azeroth.get();
  }

  public static Azeroth getInstance() {
    return Azeroth.get();
  }

  public static Azeroth instance() {
    return Azeroth.get();
  }

  /** A request builder for {@code sdkName}'s calls to the gateway. */
  public static ApiRequest.Builder newApiBuilder(String sdkName) {
    return ApiRequest.newBuilder(sdkName);
  }

  public static SdkConfigStore getConfigManager() {
    return Azeroth.getConfigManager();
  }

  /** A pool of {@code threads} named threads whose idle threads end after a minute. */
  public static ExecutorService newExecutor(String name, int threads) {
    ThreadPoolExecutor executor = new ThreadPoolExecutor(threads, threads, 60, TimeUnit.SECONDS,
        new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory(name));
    executor.allowCoreThreadTimeOut(true);
    return executor;
  }
}
