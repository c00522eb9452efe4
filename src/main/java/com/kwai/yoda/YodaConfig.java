/*
 * Holds SDK-wide settings. A Builder collects the Application, debug level, device name and three
 * feature flags, and build() copies them into a new YodaConfig. After building, only the
 * offline-package and preload-WebView flags can still change, through the config's own chained
 * setters; the other values are read-only through getters.
 */
package com.kwai.yoda;

import android.app.Application;
import android.support.annotation.Nullable;

/**
 * SDK-wide settings, normally built through Builder.
 */
public class YodaConfig {
  private Application mApplication;
  protected int mDebugLevel;
  protected String mDeviceName;
  /**
   * Defaults to false here but to true in Builder. Only a config made without a builder, or from a
   * null one, starts with offline packages off.
   */
  protected boolean mOfflinePackageEnable;
  protected boolean mPreloadWebViewEnable = true;

  protected boolean mHybridRequestEnable = true;

  protected YodaConfig() {
  }

  /**
   * A null builder copies nothing and leaves the field defaults: no Application, level 0, no
   * device name, offline packages off, and preload and hybrid requests on.
   */
  protected YodaConfig(@Nullable Builder builder) {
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
   * Changes this instance in place and returns it so calls can chain; anything already holding
   * this config sees the new value.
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

  public static class Builder {
    protected Application mApplication;
    /**
     * Builder defaults are level 0 with all three feature flags on; the Application is set only by
     * the constructor.
     */
    protected int mLevel = 0;
    protected String mDeviceName;
    protected boolean mOfflinePackageEnable = true;
    protected boolean mPreloadWebViewEnable = true;
    protected boolean mHybridRequestEnable = true;

    public Builder(Application application) {
      mApplication = application;
    }

    public Builder setDebugLevel(int level) {
      this.mLevel = level;
      return this;
    }

    public Builder setOfflinePackageEnable(boolean offlinePackageEnable) {
      this.mOfflinePackageEnable = offlinePackageEnable;
      return this;
    }

    public Builder setPreloadWebViewEnable(boolean preloadWebViewEnable) {
      this.mPreloadWebViewEnable = preloadWebViewEnable;
      return this;
    }

    public Builder setHybridRequestEnable(boolean hybridRequestEnable) {
      this.mHybridRequestEnable = hybridRequestEnable;
      return this;
    }

    public Builder setDeviceName(String deviceName) {
      this.mDeviceName = deviceName;
      return this;
    }

    /**
     * Each short-named method from here on only delegates to the matching set method, so both
     * styles write the same field.
     */
    public Builder offlinePackageEnable(boolean enable) {
      return setOfflinePackageEnable(enable);
    }

    public Builder preloadWebViewEnable(boolean enable) {
      return setPreloadWebViewEnable(enable);
    }

    public Builder hybridRequestEnable(boolean enable) {
      return setHybridRequestEnable(enable);
    }

    public Builder level(int level) {
      return setDebugLevel(level);
    }

    public Builder deviceName(String name) {
      return setDeviceName(name);
    }

    public YodaConfig build() {
      return new YodaConfig(this);
    }
  }
}
