/*
 * Factory that returns the Context stored in a ContextModule and fails rather than return null;
 * DaggerLogComponent wraps get() in a DoubleCheck provider so the lookup is cached.
 */
package com.kuaishou.android.vader.inject;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Android context factory
 */
public final class ContextProviderFactory implements Factory<Context> {
  private final ContextModule module;

  public ContextProviderFactory(ContextModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return getContext();
  }

  /**
   * Preconditions.checkNotNull throws a NullPointerException with this message when module.context
   * is null, so a null context surfaces on first resolution.
   */
  private Context getContext() {
    return Preconditions.checkNotNull(module.context, "Cannot return null from a non-@Nullable @Provides method");  }

  private static ContextProviderFactory create(ContextModule module) {
    return new ContextProviderFactory(module);
  }

  private static Context provideContext(ContextModule module) {
    return Preconditions.checkNotNull(module.context, "Cannot return null from a non-@Nullable @Provides method");  }
}
