package com.kuaishou.android.vader.stat;

import com.kuaishou.android.vader.stat.builder.StatSettingsBuilder;

/** The control config in force and how many logs it dropped. */
public final class StatSettings {
  public final String controlConfig;
  public final int dropCount;

  public StatSettings(String controlConfig, int dropCount) {
    this.controlConfig = controlConfig;
    this.dropCount = dropCount;
  }

  public StatSettingsBuilder toBuilder() {
    return new StatSettingsBuilder().withControlConfig(controlConfig).withDropCount(dropCount);
  }
}
