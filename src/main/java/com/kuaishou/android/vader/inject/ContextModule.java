/*
 * Dagger module that exposes the Android Context given to its constructor as a singleton binding.
 */
package com.kuaishou.android.vader.inject;

import android.content.Context;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * Android context module.
 */
@Module
public class ContextModule {
  /**
   * Read directly by ContextProviderFactory, which rejects a null value.
   */
  final Context context;

  public ContextModule(Context context) {
    this.context = context;
  }

  @Provides
  @Singleton
  Context provideContext() {
    return context;
  }
}
