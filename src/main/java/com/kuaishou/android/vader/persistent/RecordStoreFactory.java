/*
 * Dagger factory for RecordStore: get() asks both providers for their current values and passes
 * the logger and database to a new RecordStore.
 */
package com.kuaishou.android.vader.persistent;

import com.kuaishou.android.vader.VaderLogger;

import dagger.internal.Factory;

import javax.inject.Provider;

/** Builds the record store over the component's database. */
public final class RecordStoreFactory implements Factory<RecordStore> {
  private final Provider<VaderLogger> reporterProvider;
  private final Provider<LogRecordDatabase> databaseProvider;

  public RecordStoreFactory(Provider<VaderLogger> reporterProvider,
      Provider<LogRecordDatabase> databaseProvider) {
    this.reporterProvider = reporterProvider;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public RecordStore get() {
    // Nothing is cached here, so every call constructs another RecordStore.
    return new RecordStore(reporterProvider.get(), databaseProvider.get());
  }
}
