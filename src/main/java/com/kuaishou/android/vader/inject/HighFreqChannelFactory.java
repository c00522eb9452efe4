/*
 * Builds the high-frequency LogChannel: get() resolves the context, record store and uploader from
 * their providers, reads the reporter and the high-frequency channel config from the LogModule's
 * config, and constructs the channel with an interval argument of 5000 milliseconds. The static
 * helper repeats the same construction from arguments that are already resolved, matching
 * LogModule.provideHighFreqChannel. DaggerLogComponent wraps this factory in DoubleCheck, so the
 * channel is built once per component.
 */
package com.kuaishou.android.vader.inject;

import android.content.Context;

import com.kuaishou.android.vader.Channel;
import com.kuaishou.android.vader.channel.LogChannel;
import com.kuaishou.android.vader.persistent.RecordStore;
import com.kuaishou.android.vader.upload.LogUploader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.TimeUnit;

import javax.inject.Provider;

public final class HighFreqChannelFactory implements Factory<LogChannel> {
  private final LogModule module;
  private final Provider<Context> contextProvider;
  private final Provider<RecordStore> recordStoreProvider;
  private final Provider<LogUploader> logUploaderProvider;

  public HighFreqChannelFactory(LogModule module, Provider<Context> contextProvider,
      Provider<RecordStore> recordStoreProvider, Provider<LogUploader> logUploaderProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.recordStoreProvider = recordStoreProvider;
    this.logUploaderProvider = logUploaderProvider;
  }

  @Override
  public LogChannel get() {
    return getHighFreqChannel();
  }

  /**
   * Resolving the three providers here can trigger the database, record store and uploader
   * factories on first use.
   */
  private LogChannel getHighFreqChannel() {
    Context context = contextProvider.get();
    RecordStore recordStore = recordStoreProvider.get();
    LogUploader logUploader = logUploaderProvider.get();
    // TimeUnit.SECONDS.toMillis(5) yields 5000. A newly constructed object is never null, so the
    // check only carries the non-null @Provides contract.
    return Preconditions.checkNotNull(new LogChannel(context, Channel.HIGH_FREQ, module.config.reporter(),
        module.config.highFreqChannelConfig(), recordStore, logUploader, TimeUnit.SECONDS.toMillis(5)),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  private static HighFreqChannelFactory create(LogModule module, Provider<Context> contextProvider,
      Provider<RecordStore> recordStoreProvider, Provider<LogUploader> logUploaderProvider) {
    return new HighFreqChannelFactory(module, contextProvider, recordStoreProvider, logUploaderProvider);
  }

  /**
   * Same construction as getHighFreqChannel but taking resolved dependencies directly.
   */
  private static LogChannel provideHighFreqChannel(LogModule instance, Context context,
      RecordStore recordStore, LogUploader logUploader) {
    return Preconditions.checkNotNull(new LogChannel(context, Channel.HIGH_FREQ, instance.config.reporter(),
        instance.config.highFreqChannelConfig(), recordStore, logUploader, TimeUnit.SECONDS.toMillis(5)),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
