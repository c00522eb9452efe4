/*
 * Builds a LogChannel from seven injected providers, pulling a fresh value from each provider on
 * every call and unboxing the Long delay. get, newInstance and newChannel all call the LogChannel
 * constructor with the same argument order, so all three must change together if that
 * constructor's parameters change.
 */
package com.kuaishou.android.vader.channel;

import android.content.Context;

import com.kuaishou.android.vader.Channel;
import com.kuaishou.android.vader.VaderLogger;
import com.kuaishou.android.vader.upload.LogUploader;
import com.kuaishou.android.vader.upload.Uploader;
import com.kuaishou.android.vader.persistent.RecordStore;

import dagger.internal.Factory;

public final class ChannelFactory implements Factory {
  private final javax.inject.Provider<Context> contextProvider;
  private final javax.inject.Provider<Channel> channelProvider;
  private final javax.inject.Provider<VaderLogger> reporterProvider;
  private final javax.inject.Provider<Uploader> uploaderProvider;
  private final javax.inject.Provider<RecordStore> databaseProvider;
  private final javax.inject.Provider<LogUploader> seqProviderProvider;
  /**
   * Unboxed with longValue, so a provider that returns null makes construction throw
   * NullPointerException.
   */
  private final javax.inject.Provider<Long> delayProvider;

  @Override
  public final Object get() {
    // Each call asks every provider anew, so whether two channels share a context, uploader or
    // store depends on how the providers are scoped, not on this factory.
    return new LogChannel(contextProvider.get(),channelProvider.get(),reporterProvider.get(),uploaderProvider.get(),databaseProvider.get(),seqProviderProvider.get(),delayProvider.get().longValue());
  }

  /**
   * Only stores the providers; nothing is resolved until a channel is built.
   */
  private ChannelFactory(javax.inject.Provider<Context> contextProvider, javax.inject.Provider<Channel> channelProvider, javax.inject.Provider<VaderLogger> reporterProvider, javax.inject.Provider<Uploader> uploaderProvider, javax.inject.Provider<RecordStore> databaseProvider, javax.inject.Provider<LogUploader> seqProviderProvider, javax.inject.Provider<Long> delayProvider) {
    this.contextProvider = contextProvider;
    this.channelProvider = channelProvider;
    this.reporterProvider = reporterProvider;
    this.uploaderProvider = uploaderProvider;
    this.databaseProvider = databaseProvider;
    this.seqProviderProvider = seqProviderProvider;
    this.delayProvider = delayProvider;
  }

  private LogChannel newInstance() {
    return new LogChannel(contextProvider.get(),channelProvider.get(),reporterProvider.get(),uploaderProvider.get(),databaseProvider.get(),seqProviderProvider.get(),delayProvider.get().longValue());
  }

  /**
   * Wraps the given providers in a new factory without resolving any of them.
   */
  private static ChannelFactory newFactory(javax.inject.Provider<Context> contextProvider, javax.inject.Provider<Channel> channelProvider, javax.inject.Provider<VaderLogger> reporterProvider, javax.inject.Provider<Uploader> uploaderProvider, javax.inject.Provider<RecordStore> databaseProvider, javax.inject.Provider<LogUploader> seqProviderProvider, javax.inject.Provider<Long> delayProvider) {
    return new ChannelFactory(contextProvider,channelProvider,reporterProvider,uploaderProvider,databaseProvider,seqProviderProvider,delayProvider);
  }

  /**
   * Builds a channel straight from values that are already resolved, skipping the providers
   * entirely.
   */
  private static LogChannel newChannel(Context context, Channel channel, VaderLogger reporter, Uploader uploader, RecordStore database, LogUploader seqProvider, long delay) {
    return new LogChannel(context,channel,reporter,uploader,database,seqProvider,delay);
  }
}
