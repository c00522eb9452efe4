package com.kwai.kanas.event;

import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.middleware.azeroth.device.ArrayUtils;
import com.kwai.middleware.azeroth.device.CommonUtils;
import com.kwai.middleware.azeroth.device.StringUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@AutoValue
public abstract class UlogConfig {

  private static Builder defaultBuilder() {
    Builder builder = new AutoValue_UlogConfig.Builder();

    builder.setListener(new ConfigListener() {
      @Override public void onStart() {

      }

      @Override public void onStop() {

      }
    });

    return builder.setConnectTimeout(TimeUnit.MILLISECONDS.convert(30, TimeUnit.SECONDS))
        .enableGzip()
        .setHosts(ArrayUtils.newArrayList(new String[] { "log-upload-a.example", "log-upload-b.example" }))
        .setAppKey("")
        .enableEncrypt()
        .setCacheDirs(new ArrayList<File>())
        .enableCompress()
        .enableRealTime()
        .setReadTimeout(TimeUnit.MILLISECONDS.convert(10, TimeUnit.SECONDS))
        .setWriteTimeout(TimeUnit.MILLISECONDS.convert(30, TimeUnit.SECONDS))
        .setRetryInterval(TimeUnit.MILLISECONDS.convert(30, TimeUnit.SECONDS))
        .setFlushInterval(TimeUnit.MILLISECONDS.convert(1, TimeUnit.MINUTES))
        .setBatchInterval(TimeUnit.MILLISECONDS.convert(1, TimeUnit.MINUTES))
        .setSyncInterval(TimeUnit.MILLISECONDS.convert(1, TimeUnit.MINUTES))
        .enableLog()
        .setCacheLimit(TimeUnit.MILLISECONDS.convert(5, TimeUnit.MINUTES))
        .setDeviceIdSupplier(EmptyStringSupplier.INSTANCE)
        .setSessionIdSupplier(EmptyStringProvider.INSTANCE)
        .setDebugEnabled(Azeroth.get().isLogEnabled() || Azeroth.get().isTestMode())
        .enableSampling();
  }

  private static String defaultFallbackHost() {
    return "";
  }

  private static String defaultAppKey() {
    return "";
  }

  private static String productName(int product) {
    String name;
    switch (product) {
      case 0:
        name = "";
        break;
      case 1:
        name = "KUAISHOU";
        break;
      case 2:
        name = "KUAISHOU_GAME_EXTENSION";
        break;
      case 3:
        name = "KUAISHOU_LIVE_MATE";
        break;
      case 4:
        name = "KUAISHOU_VIDEO_EDITOR";
        break;
      case 5:
        name = "COSMICVIDEO";
        break;
      case 6:
        name = "GETKWAI";
        break;
      case 7:
        name = "DOUTIAN";
        break;
      case 8:
        name = "WEB_GAME";
        break;
      case 9:
        name = "ACFUN_APP";
        break;
      case 10:
        name = "ACFUN_WEB";
        break;
      case 11:
        name = "GAME_DOUDIZHU";
        break;
      case 12:
        name = "WECHAT_SMALL_APP";
        break;
      case 13:
        name = "NEBULA";
        break;
      case 14:
        name = "KWAI_GAME_LIVE_PLUGIN";
        break;
      case 15:
        name = "ACFUN_GAME_CENTER";
        break;
      case 16:
        name = "GAME_DIANDIANXIAO";
        break;
      case 17:
        name = "THANOS";
        break;
      default:
        name = "";
        break;
    }
    return name;
  }

  private static String defaultDeviceId() {
    return "";
  }

  private static String defaultSessionId() {
    return "";
  }

  public abstract int getProduct();

  /**
   * 采样率
   */
  public abstract float getSamplingRate();

  /**
   * 链接超时时间
   */
  public abstract long getConnectTimeout();

  public abstract String getAppKey();

  /**
   * 是否开启gzip压缩
   */
  public abstract boolean isGzipEnabled();

  /**
   * 重试间隔（默认30秒）
   */
  public abstract long getRetryInterval();

  /**
   * 刷新间隔（默认60秒）
   */
  public abstract long getFlushInterval();

  /**
   * 批量打包间隔（默认60秒）
   */
  public abstract long getBatchInterval();

  /**
   * 同步间隔（默认60秒）
   */
  public abstract long getSyncInterval();

  /**
   * 读超时时间，单位：毫秒
   */
  public abstract long getReadTimeout();

  /**
   * 写超时时间，单位：毫秒
   */
  public abstract long getWriteTimeout();

  /**
   * 缓存限制
   */
  public abstract long getCacheLimit();

  /**
   * 日志加密开关
   */
  public abstract boolean isEncryptEnabled();

  /**
   * Kanas开关
   */
  public abstract boolean isLogEnabled();

  public abstract boolean isDebugMode();

  /**
   * 多条埋点打包压缩
   */
  public abstract boolean isCompressEnabled();

  /**
   * 上传域名列表
   */
  public abstract List<String> getHosts();

  @Nullable public abstract String getFallbackHost();

  public abstract List<java.io.File> getCacheDirs();

  /**
   * @return deviceID
   */
  @Nullable public abstract Supplier2<String> getDeviceIdSupplier();

  public abstract Supplier2<String> getSessionIdSupplier();

  public abstract ExtraProvider getExtraProvider();

  public abstract ConfigListener getListener();

  /**
   * 是否开启实时上传
   */
  @Nullable public abstract Boolean isRealTimeUpload();

  public abstract boolean isDebugEnabled();

  public abstract Builder toBuilder();

  @AutoValue.Builder
  public abstract static class Builder {

    abstract UlogConfig buildInternal();

    /**
     * 补全默认值并校验必填字段
     */
    public final UlogConfig build() {
      if (isRealTimeUpload() == null) {
        setRealTimeUpload(Azeroth.get().isLogEnabled());
      }

      if (StringUtils2.isEmpty(getDeviceIdSupplier().get())) {
        throw new IllegalArgumentException("请确认之前传入的值是如何实现的，kanas不再预埋实现，以免产生同一台设备上app和kanas设置的deviceID不一致的情况。\n"
            + "请和之前设置的值保持一致，避免因deviceID规则不一致，导致新增设备跳变的情况产生！！\n"
            + "kanas的默认实现是KanasEventHelper.getDeviceId(context)\n"
            + "azeroth的默认实现是DeviceIDUtil.getDeviceId(context)");
      }

      final UlogConfig config = buildInternal();

      // 检查参数必须非空
      CommonUtils.checkAllNotEmpty(config.getExtraProvider(), config.getListener(), config.getHosts());

      CommonUtils.checkArguments(
          config.getConnectTimeout() > 0,
          config.getSamplingRate() >= 0 && config.getSamplingRate() <= 1.f,
          config.getReadTimeout() > 0,
          config.getWriteTimeout() > 0,
          config.getRetryInterval() > 0,
          config.getFlushInterval() > 0,
          config.getSyncInterval() > 0,
          config.getBatchInterval() > 0,
          config.getCacheLimit() > 0);
      return config;
    }

    public abstract Builder enableSampling();

    public abstract Builder setExtraProvider(ExtraProvider provider);

    public abstract Builder setListener(ConfigListener listener);

    public abstract Builder enableDebug();

    public abstract Builder enableGzip();

    public abstract Builder enableEncrypt();

    /**
     * 多条埋点打包压缩
     */
    public abstract Builder enableCompress();

    public abstract Builder enableRealTime();

    public abstract Builder enableLog();

    /**
     * 上传域名列表
     */
    public abstract Builder setHosts(List<String> domains);

    public abstract Builder setFallbackHost(@Nullable String fallbackHost);

    public abstract Builder setCacheDirs(List<File> dirs);

    public abstract Builder setAppKey(@Nullable String appKey);

    /**
     * 自定义DeviceId
     */
    public abstract Builder setDeviceIdSupplier(Supplier2<String> deviceIdProvider);

    abstract Boolean isRealTimeUpload();

    abstract Supplier2<String> getDeviceIdSupplier();

    public abstract Builder setSessionIdSupplier(Supplier2<String> deviceIdProvider);

    public abstract Builder setDebugEnabled(boolean debugEnabled);

    public abstract Builder setConnectTimeout(long millis);

    public abstract Builder setReadTimeout(long millis);

    public abstract Builder setWriteTimeout(long millis);

    public abstract Builder setRetryInterval(long millis);

    public abstract Builder setFlushInterval(long millis);

    public abstract Builder setBatchInterval(long millis);

    public abstract Builder setSyncInterval(long millis);

    public abstract Builder setCacheLimit(long millis);

    public abstract Builder setRealTimeUpload(@Nullable Boolean realTime);
  }
}
