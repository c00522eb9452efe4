/*
 * A Dagger factory that returns the LogConfig held by the given LogModule. Each get() reads
 * module.config afresh rather than keeping it.
 */
package com.kuaishou.android.vader.inject;

import com.kuaishou.android.vader.settings.LogConfig;

import dagger.internal.Factory;

/** The config the module was given. */
public final class LogModule_ConfigFactory implements Factory<LogConfig> {
  private final LogModule module;

  public LogModule_ConfigFactory(LogModule module) {
    this.module = module;
  }

  @Override
  public LogConfig get() {
    return module.config;
  }
}
