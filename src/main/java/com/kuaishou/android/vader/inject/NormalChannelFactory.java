/*
 * A Dagger factory that builds the NORMAL LogChannel from the module's config and the given
 * providers. Each get() makes a new channel, and LogChannel's constructor gives every channel its
 * own "vader-NORMAL" scheduled executor.
 */
package com.kuaishou.android.vader.inject;

import android.content.Context;

import com.kuaishou.android.vader.Channel;
import com.kuaishou.android.vader.channel.LogChannel;
import com.kuaishou.android.vader.persistent.RecordStore;
import com.kuaishou.android.vader.upload.LogUploader;

import dagger.internal.Factory;

import java.util.concurrent.TimeUnit;

import javax.inject.Provider;

/** Produces the NORMAL channel as LogModule describes it. */
public final class NormalChannelFactory implements Factory<LogChannel> {
  private final LogModule module;
  private final Provider<Context> contextProvider;
  private final Provider<RecordStore> recordStoreProvider;
  private final Provider<LogUploader> logUploaderProvider;

  public NormalChannelFactory(LogModule module, Provider<Context> contextProvider,
      Provider<RecordStore> recordStoreProvider, Provider<LogUploader> logUploaderProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.recordStoreProvider = recordStoreProvider;
    this.logUploaderProvider = logUploaderProvider;
  }

  @Override
  public LogChannel get() {
    // The config's normal-channel setting fills the uploader parameter, and two minutes, 120000
    // ms, is the channel's initial next interval.
    return new LogChannel(contextProvider.get(), Channel.NORMAL, module.config.reporter(),
        module.config.normalChannelConfig(), recordStoreProvider.get(), logUploaderProvider.get(),
        TimeUnit.MINUTES.toMillis(2));
  }
}
