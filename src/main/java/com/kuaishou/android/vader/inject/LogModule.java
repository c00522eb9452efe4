/*
 * Turns a LogConfig and a control-config name into singleton bindings: the database, the reporter,
 * three named LogChannel instances, the control-config name and the config itself. Every channel
 * receives the same record store and uploader but its own channel config and interval argument.
 * Factories in this package, such as HighFreqChannelFactory and LogDatabaseFactory, read the
 * config field directly and repeat this construction.
 */
package com.kuaishou.android.vader.inject;

import android.content.Context;

import com.kuaishou.android.vader.Channel;
import com.kuaishou.android.vader.VaderLogger;
import com.kuaishou.android.vader.channel.LogChannel;
import com.kuaishou.android.vader.persistent.LogRecordDatabase;
import com.kuaishou.android.vader.persistent.RecordStore;
import com.kuaishou.android.vader.settings.LogConfig;
import com.kuaishou.android.vader.upload.LogUploader;

import dagger.Module;
import dagger.Provides;

import java.util.concurrent.TimeUnit;

import javax.inject.Named;
import javax.inject.Singleton;

/**
 * Log modules
 */
@Module
public class LogModule {
  /**
   * Package-private so the factories in this package can read it directly.
   */
  LogConfig config;

  String configName;

  public LogModule(LogConfig config, String configName) {
    this.config = config;
    this.configName = configName;
  }

  @Provides
  @Singleton
  LogRecordDatabase provideDatabase(Context context) {
    String name = config.databaseName();
    // Whitespace-only names are rejected as well, because the check is on the trimmed length.
    if (name == null || name.trim().length() == 0) {
      throw new IllegalArgumentException("Cannot build a database with null or empty name."
          + " If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder");
    }
    return new LogRecordDatabase(context, name);
  }

  @Provides
  @Singleton
  VaderLogger provideReporter() {
    return config.reporter();
  }

  @Named("channel.realtime")
  @Provides
  @Singleton
  LogChannel provideRealtimeChannel(Context context, RecordStore recordStore, LogUploader logUploader) {
    // TimeUnit.MILLISECONDS.toMillis(100) is just 100, the shortest interval of the three
    // channels.
    return new LogChannel(context, Channel.REAL_TIME,
        config.reporter(), config.realtimeChannelConfig(),
        recordStore, logUploader, TimeUnit.MILLISECONDS.toMillis(100));
  }

  @Named(value = "channel.highFreq")
  @Provides
  @Singleton
  LogChannel provideHighFreqChannel(Context context, RecordStore recordStore, LogUploader logUploader) {
    // TimeUnit.SECONDS.toMillis(5) gives 5000 milliseconds, between the realtime and normal
    // values.
    return new LogChannel(context, Channel.HIGH_FREQ,
        config.reporter(), config.highFreqChannelConfig(),
        recordStore, logUploader, TimeUnit.SECONDS.toMillis(5));
  }

  @Named("channel.normal")
  @Provides
  @Singleton
  LogChannel provideNormalChannel(Context context, RecordStore recordStore, LogUploader logUploader) {
    // TimeUnit.MINUTES.toMillis(2) gives 120000 milliseconds, the longest interval of the three
    // channels.
    return new LogChannel(context, Channel.NORMAL, config.reporter(), config.normalChannelConfig(), recordStore, logUploader,
        TimeUnit.MINUTES.toMillis(2));
  }

  @Named("controlConfig.log")
  @Provides
  @Singleton
  String provideControlConfigName() {
    // Returns the name given to the constructor unchanged, including null.
    return configName;
  }

  @Provides
  @Singleton
  LogConfig provideConfig() {
    return config;
  }
}
