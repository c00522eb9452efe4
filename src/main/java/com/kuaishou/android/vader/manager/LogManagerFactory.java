/*
 * Creates LogManager instances from seven providers, taking one value from each per call in the
 * constructor's order: config, store, sequence provider, the real-time, high-frequency and normal
 * channels, then the control config id. Because the LogManager constructor opens the store and
 * starts each channel it receives, every get call also does both of these.
 */
package com.kuaishou.android.vader.manager;

import com.kuaishou.android.vader.channel.LogChannel;
import com.kuaishou.android.vader.upload.LogUploader;
import com.kuaishou.android.vader.settings.LogConfig;
import com.kuaishou.android.vader.persistent.RecordStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LogManagerFactory implements Factory {
  private final Provider<LogConfig> componentProvider;
  private final Provider<RecordStore> databaseProvider;
  private final Provider<LogUploader> seqProviderProvider;
  private final Provider<LogChannel> realTimeChannelProvider;
  private final Provider<LogChannel> highFreqChannelProvider;
  private final Provider<LogChannel> normalChannelProvider;
  /**
   * Supplies the configId that LogManager passes to its rule-based resolver and its stat settings.
   */
  private final Provider<String> logConfigProvider;

  @Override
  public final Object get() {
    // The three channel providers are passed by position, so swapping two of them would route logs
    // for one Channel to another channel's instance.
    return new LogManager(componentProvider.get(),databaseProvider.get(),seqProviderProvider.get(),realTimeChannelProvider.get(),highFreqChannelProvider.get(),normalChannelProvider.get(),logConfigProvider.get());
  }

  /**
   * Only stores the providers; nothing is built until get is called.
   */
  public LogManagerFactory(Provider<LogConfig> componentProvider, Provider<RecordStore> databaseProvider, Provider<LogUploader> seqProviderProvider, Provider<LogChannel> realTimeChannelProvider, Provider<LogChannel> highFreqChannelProvider, Provider<LogChannel> normalChannelProvider, Provider<String> logConfigProvider) {
    this.componentProvider = componentProvider;
    this.databaseProvider = databaseProvider;
    this.seqProviderProvider = seqProviderProvider;
    this.realTimeChannelProvider = realTimeChannelProvider;
    this.highFreqChannelProvider = highFreqChannelProvider;
    this.normalChannelProvider = normalChannelProvider;
    this.logConfigProvider = logConfigProvider;
  }

  private LogManager newInstance() {
    return new LogManager(componentProvider.get(),databaseProvider.get(),seqProviderProvider.get(),realTimeChannelProvider.get(),highFreqChannelProvider.get(),normalChannelProvider.get(),logConfigProvider.get());
  }

  /**
   * Wraps the given providers in a new factory without resolving them.
   */
  private static LogManagerFactory newFactory(Provider<LogConfig> componentProvider, Provider<RecordStore> databaseProvider, Provider<LogUploader> seqProviderProvider, Provider<LogChannel> realTimeChannelProvider, Provider<LogChannel> highFreqChannelProvider, Provider<LogChannel> normalChannelProvider, Provider<String> logConfigProvider) {
    return new LogManagerFactory(componentProvider,databaseProvider,seqProviderProvider,realTimeChannelProvider,highFreqChannelProvider,normalChannelProvider,logConfigProvider);
  }

  /**
   * Builds directly from resolved values, with the same side effects as the constructor: the store
   * is opened and the channels are started.
   */
  private static LogManager newAssembler(LogConfig component, RecordStore database, LogUploader seqProvider, LogChannel realTimeChannel, LogChannel highFreqChannel, LogChannel normalChannel, String configId) {
    return new LogManager(component,database,seqProvider,realTimeChannel,highFreqChannel,normalChannel,configId);
  }
}
