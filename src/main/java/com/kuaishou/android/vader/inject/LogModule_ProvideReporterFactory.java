/*
 * A Dagger factory that returns the reporter of the module's config, asking config.reporter()
 * again on every get().
 */
package com.kuaishou.android.vader.inject;

import com.kuaishou.android.vader.VaderLogger;

import dagger.internal.Factory;

/** The config's reporter. */
public final class LogModule_ProvideReporterFactory implements Factory<VaderLogger> {
  private final LogModule module;

  public LogModule_ProvideReporterFactory(LogModule module) {
    this.module = module;
  }

  @Override
  public VaderLogger get() {
    return module.config.reporter();
  }
}
