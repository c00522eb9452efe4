/*
 * Dagger factory for LogUploader: get() takes the current context, database and logger from their
 * providers and constructs a new LogUploader with them.
 */
package com.kuaishou.android.vader.upload;

import android.content.Context;

import com.kuaishou.android.vader.VaderLogger;
import com.kuaishou.android.vader.persistent.LogRecordDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

/** Builds the sequence provider over the component's context and database. */
public final class LogUploaderFactory implements Factory<LogUploader> {
  private final Provider<Context> contextProvider;
  private final Provider<LogRecordDatabase> databaseProvider;
  private final Provider<VaderLogger> reporterProvider;

  public LogUploaderFactory(Provider<Context> contextProvider,
      Provider<LogRecordDatabase> databaseProvider, Provider<VaderLogger> reporterProvider) {
    this.contextProvider = contextProvider;
    this.databaseProvider = databaseProvider;
    this.reporterProvider = reporterProvider;
  }

  @Override
  public LogUploader get() {
    // Each call makes a new instance; instances over the same database read and write the same
    // preferences file, yet each keeps its own generated counter.
    return new LogUploader(contextProvider.get(), databaseProvider.get(), reporterProvider.get());
  }
}
