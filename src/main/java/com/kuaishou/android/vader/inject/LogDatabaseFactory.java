/*
 * Factory that opens the LogRecordDatabase under the name taken from the LogModule's config, using
 * the Context from its provider, and rejects blank names before anything is constructed.
 * DaggerLogComponent wraps it in DoubleCheck, so one database is shared by the record store and
 * the uploader.
 */
package com.kuaishou.android.vader.inject;

import android.content.Context;

import com.kuaishou.android.vader.persistent.LogRecordDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LogDatabaseFactory implements Factory<LogRecordDatabase> {
  private final LogModule module;
  private final Provider<Context> contextProvider;

  public LogDatabaseFactory(LogModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public LogRecordDatabase get() {
    return getDatabase();
  }

  private LogRecordDatabase getDatabase() {
    // Resolving the context comes before the name check, so the context factory runs even when the
    // name is then rejected.
    Context context = contextProvider.get();
    String name = module.config.databaseName();
    // trim() makes whitespace-only names count as empty: a name of two spaces trims to length 0
    // and throws IllegalArgumentException, while a name such as logs passes.
    if (name == null || name.trim().length() == 0) {
      throw new IllegalArgumentException("Cannot build a database with null or empty name."
          + " If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder");
    }
    // The check cannot fail on a freshly constructed object and only mirrors the @Provides
    // contract.
    return Preconditions.checkNotNull(new LogRecordDatabase(context, name),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  private static LogDatabaseFactory create(LogModule module, Provider<Context> contextProvider) {
    return new LogDatabaseFactory(module, contextProvider);
  }

  /**
   * Same validation and construction as getDatabase, but with an already resolved Context,
   * matching LogModule.provideDatabase.
   */
  private static LogRecordDatabase provideDatabase(LogModule instance, Context context) {
    String name = instance.config.databaseName();
    if (name == null || name.trim().length() == 0) {
      throw new IllegalArgumentException("Cannot build a database with null or empty name."
          + " If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder");
    }
    return Preconditions.checkNotNull(new LogRecordDatabase(context, name),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
