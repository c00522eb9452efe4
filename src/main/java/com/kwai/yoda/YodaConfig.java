package com.kwai.yoda;

import android.app.Application;
import android.support.annotation.Nullable;

/**
 * SDK-wide settings, normally built through YodaConfigBuilder.
 */
public class YodaConfig {
  private Application mApplication;
  protected int mDebugLevel;
  protected String mDeviceName;
  protected boolean mOfflinePackageEnable;
  protected boolean mPreloadWebViewEnable = true;

  protected boolean mHybridRequestEnable = true;

  protected YodaConfig() {
  }

  /**
   * A null builder keeps the field defaults: debug level 0, offline packages off, preload and
   * hybrid requests on. The builder's own default turns offline packages on.
   */
  protected YodaConfig(@Nullable YodaConfigBuilder builder) {
    if (builder != null) {
      mApplication = builder.mApplication;
      mDebugLevel = builder.mLevel;
      mDeviceName = builder.mDeviceName;
      mOfflinePackageEnable = builder.mOfflinePackageEnable;
      mPreloadWebViewEnable = builder.mPreloadWebViewEnable;
      mHybridRequestEnable = builder.mHybridRequestEnable;
    }
  }

  /**
   * These setters change this instance in place and return it for chaining, so every holder of the
   * config sees the change.
   */
  public YodaConfig setOfflinePackageEnable(boolean offlinePackageEnable) {
    this.mOfflinePackageEnable = offlinePackageEnable;
    return this;
  }

  public YodaConfig setPreloadWebViewEnable(boolean enable) {
    this.mPreloadWebViewEnable = enable;
    return this;
  }

  public int getDebugLevel() {
    return mDebugLevel;
  }

  public String getDeviceName() {
    return mDeviceName;
  }

  public boolean isOfflinePackageEnable() {
    return mOfflinePackageEnable;
  }

  public boolean isPreloadWebViewEnable() {
    return mPreloadWebViewEnable;
  }

  public boolean isHybridRequestEnable() {
    return mHybridRequestEnable;
  }

  public Application getApplication() {
    return mApplication;
  }

  /**
   * Builder defaults: debug level 0, with offline packages, WebView preload and hybrid requests
   * all enabled.
   */
  public static class YodaConfigBuilder {
    protected Application mApplication;
    protected int mLevel = 0;
    protected String mDeviceName;
    protected boolean mOfflinePackageEnable = true;
    protected boolean mPreloadWebViewEnable = true;
    protected boolean mHybridRequestEnable = true;

    public YodaConfigBuilder(Application application) {
      mApplication = application;
    }

    public YodaConfigBuilder setDebugLevel(int level) {
      this.mLevel = level;
      return this;
    }

    public YodaConfigBuilder setOfflinePackageEnable(boolean offlinePackageEnable) {
      this.mOfflinePackageEnable = offlinePackageEnable;
      return this;
    }

    public YodaConfigBuilder setPreloadWebViewEnable(boolean preloadWebViewEnable) {
      this.mPreloadWebViewEnable = preloadWebViewEnable;
      return this;
    }

    public YodaConfigBuilder setHybridRequestEnable(boolean hybridRequestEnable) {
      this.mHybridRequestEnable = hybridRequestEnable;
      return this;
    }

    public YodaConfigBuilder setDeviceName(String deviceName) {
      this.mDeviceName = deviceName;
      return this;
    }

    public YodaConfig build() {
      return new YodaConfig(this);
    }
  }
}
