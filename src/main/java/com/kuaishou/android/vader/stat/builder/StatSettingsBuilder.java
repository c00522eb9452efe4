/*
 * Fluent builder for StatSettings; each setter overwrites its field and returns the same builder
 * so calls chain.
 */
package com.kuaishou.android.vader.stat.builder;

import com.kuaishou.android.vader.stat.StatSettings;

public final class StatSettingsBuilder {
  private String mControlConfig;
  private int mDropCount;

  public StatSettingsBuilder withControlConfig(String controlConfig) {
    mControlConfig = controlConfig;
    return this;
  }

  public StatSettingsBuilder withDropCount(int dropCount) {
    mDropCount = dropCount;
    return this;
  }

  /**
   * Fields never set keep their Java defaults: a null config and a drop count of 0.
   */
  public StatSettings build() {
    return new StatSettings(mControlConfig, mDropCount);
  }
}
