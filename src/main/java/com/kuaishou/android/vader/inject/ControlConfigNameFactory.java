package com.kuaishou.android.vader.inject;

import dagger.internal.Factory;

/** The log control config (JSON) the module was given. */
public final class ControlConfigNameFactory implements Factory<String> {
  private final LogModule module;

  public ControlConfigNameFactory(LogModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return module.configName;
  }
}
