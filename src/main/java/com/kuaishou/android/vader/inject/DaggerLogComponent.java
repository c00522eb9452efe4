/*
 * Wires the logging object graph: initialize() builds one provider per dependency, each wrapped by
 * DoubleCheck so its factory runs at most once and the result is cached, and getLogger() resolves
 * the LogManager through that chain. Providers are assigned in dependency order, because each
 * factory captures the provider fields it depends on at construction time. Nothing is instantiated
 * until the first getLogger() call. The Builder checks that both modules are present before
 * creating the component.
 */
package com.kuaishou.android.vader.inject;

import android.content.Context;

import com.kuaishou.android.vader.VaderLogger;
import com.kuaishou.android.vader.channel.LogChannel;
import com.kuaishou.android.vader.manager.LogManager;
import com.kuaishou.android.vader.manager.LogManagerFactory;
import com.kuaishou.android.vader.persistent.LogRecordDatabase;
import com.kuaishou.android.vader.persistent.RecordStore;
import com.kuaishou.android.vader.persistent.RecordStoreFactory;
import com.kuaishou.android.vader.settings.LogConfig;
import com.kuaishou.android.vader.upload.LogUploader;
import com.kuaishou.android.vader.upload.LogUploaderFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerLogComponent implements LogComponent {
  private Provider<Context> context;

  private Provider<LogConfig> logConfig;

  private Provider<LogRecordDatabase> database;

  /**
   * Shared by recordStore and logUploader, so both receive the same VaderLogger instance.
   */
  private Provider<VaderLogger> reporter;

  private Provider<RecordStore> recordStore;

  private Provider<LogChannel> realtimeChannel;

  private Provider<LogChannel> highFreqChannel;

  private Provider<LogUploader> logUploader;

  private Provider<LogChannel> normalChannel;

  private Provider<String> controlConfigName;

  private Provider<LogManager> logger;

  // Publicly reachable constructor; the byte argument is ignored.
  public DaggerLogComponent(ContextModule module, LogModule logModule, byte unused) {
    // Delegates to the private constructor, which runs initialize() exactly once per component.
    this(module, logModule);
  }

  private DaggerLogComponent(ContextModule module, LogModule logModule) {
    initialize(module, logModule);
  }

  private static Builder newBuilder() {
    return new Builder((byte) 0);
  }

  @SuppressWarnings("unchecked")
  private void initialize(final ContextModule module, final LogModule logModule){
    // Config and reporter are drawn only from logModule, so they need no other provider and can
    // come first.
    this.logConfig = DoubleCheck.provider(new LogModule_ConfigFactory(logModule));
    this.reporter = DoubleCheck.provider(new LogModule_ProvideReporterFactory(logModule));
    this.context = DoubleCheck.provider(new ContextProviderFactory(module));
    // context must already be assigned here; a null field captured now would only fail later, when
    // the database is first resolved.
    this.database = DoubleCheck.provider(new LogDatabaseFactory(logModule, context));
    // recordStore and logUploader both get the same database and reporter providers, so they share
    // one cached database.
    this.recordStore = DoubleCheck.provider(new RecordStoreFactory(reporter, database));
    this.logUploader = DoubleCheck.provider(new LogUploaderFactory(context, database, reporter));
    // The three channel factories receive the same recordStore and logUploader providers, so every
    // channel writes through the same store and uploader instances.
    this.realtimeChannel =
        DoubleCheck.provider(
            new RealtimeChannelFactory(logModule, context, recordStore, logUploader));
    this.highFreqChannel =
        DoubleCheck.provider(
            new HighFreqChannelFactory(logModule, context, recordStore, logUploader));
    this.normalChannel =
        DoubleCheck.provider(
            new NormalChannelFactory(logModule, context, recordStore, logUploader));
    this.controlConfigName = DoubleCheck.provider(new ControlConfigNameFactory(logModule));
    // Assigned last because LogManagerFactory captures every channel, the store, the uploader, the
    // config and the control-config name.
    this.logger =
        DoubleCheck.provider(
            new LogManagerFactory(
                logConfig,
                recordStore,
                logUploader,
                realtimeChannel,
                highFreqChannel,
                normalChannel,
                controlConfigName));
  }

  @Override
  public final LogManager getLogger() {
    // The first call resolves the whole graph through the DoubleCheck providers; later calls
    // return the cached LogManager.
    return logger.get();
  }

  public static final class Builder {
    public ContextModule module;

    public LogModule logModule;

    // Publicly reachable constructor; the byte argument is ignored.
    public Builder(byte unused) {
      this();
    }

    private Builder() {
    }

    private Builder setModule(ContextModule module) {
      // Rejects a null module when it is set, not later at build time.
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    private Builder setLogModule(LogModule logModule) {
      this.logModule = Preconditions.checkNotNull(logModule);
      return this;
    }

    private LogComponent build() {
      // checkBuilderRequirement throws IllegalStateException if either module was never set.
      Preconditions.checkBuilderRequirement(module, ContextModule.class);
      Preconditions.checkBuilderRequirement(logModule, LogModule.class);
      return new DaggerLogComponent(module, logModule, (byte) 0);
    }
  }
}
