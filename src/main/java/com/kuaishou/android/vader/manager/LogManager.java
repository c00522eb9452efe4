package com.kuaishou.android.vader.manager;

import android.support.annotation.Nullable;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.android.vader.Channel;
import com.kuaishou.android.vader.ActionResolver;
import com.kuaishou.android.vader.RuleBasedResolver;
import com.kuaishou.android.vader.VaderLogger;
import com.kuaishou.android.vader.channel.LogChannel;
import com.kuaishou.android.vader.channel.SamplingDefaults;
import com.kuaishou.android.vader.config.ControlAction;
import com.kuaishou.android.vader.config.DefaultControlAction;
import com.kuaishou.android.vader.upload.LogUploader;
import com.kuaishou.android.vader.sequence.RecordSeq;
import com.kuaishou.android.vader.settings.LogConfig;
import com.kuaishou.android.vader.persistent.DBAction;
import com.kuaishou.android.vader.persistent.LogRecord;
import com.kuaishou.android.vader.persistent.RecordStore;
import com.kuaishou.android.vader.stat.StatCounters;
import com.kuaishou.android.vader.stat.StatSettings;
import com.kuaishou.android.vader.stat.StatSnapshot;
import com.kuaishou.android.vader.stat.StatWindow;
import com.kuaishou.android.vader.stat.VaderStat;
import com.kuaishou.android.vader.stat.builder.StatSettingsBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

/**
 * Links the client to the {@link LogChannel}.
 * Writes the log data to the database and hands the records to the channel
 * that uploads them. Logs are dropped according to the sample ratio of the
 * control policy.
 *
 * <h2>Jobs</h2>
 * <ol>
 * <li>Link the client to the {@link LogChannel}.</li>
 * <li>Write the log data to the database.</li>
 * <li>Offer the channel to upload the logs.</li>
 * <li>Drop logs by the sample ratio of the control policy.</li>
 * </ol>
 */
@Singleton
public final class LogManager {
  /**
   * Tag for the log text built in addLog and upload.
   */
  private static final String LOG_TAG = "Assembler";
  /* Max log size : 900 KB */
  private static final long MAX_LOG_SIZE = 900 * 1024;

  public final VaderLogger reporter;
  /**
   * Filled in the constructor with exactly the three Channel keys. addLog looks up the channel it
   * is given, and a channel with no entry yields null, which makes the synchronized block throw
   * NullPointerException.
   */
  public final Map<Channel, LogChannel> channels;
  public final LogUploader seqProvider;
  private final RecordStore database;

  /**
   * Base stat settings, combined with the drop count when a {@link VaderStat} is built.
   */
  public final StatSettings stat;

  /**
   * Resolves the control action for each log.
   */
  public ActionResolver controlPolicy;
  private final Random random;

  /**
   * Logs dropped by sampling since construction. buildStat reads it and nothing here resets it.
   */
  public int dropCount;

  @Inject
  public LogManager(LogConfig component,
                    RecordStore database,
                    LogUploader seqProvider,
                    @Named("channel.realtime") LogChannel realTimeChannel,
                    @Named("channel.highFreq") LogChannel highFreqChannel,
                    @Named("channel.normal") LogChannel normalChannel,
                    @Named("controlConfig.log") String configId) {
    reporter = component.reporter();
    channels = new HashMap<>();
    channels.put(Channel.REAL_TIME, realTimeChannel);
    channels.put(Channel.HIGH_FREQ, highFreqChannel);
    channels.put(Channel.NORMAL, normalChannel);
    this.controlPolicy = new RuleBasedResolver(configId, reporter);
    this.random = new Random();
    this.seqProvider = seqProvider;
    this.database = database;
    // The store is opened before any channel starts its first flush.
    database.open();

    for (LogChannel channel : channels.values()) {
      // Each channel's first flush is scheduled 5000 ms after construction.
      channel.start(TimeUnit.SECONDS.toMillis(5));
    }

    // Built with a drop count of 0. buildStat copies these settings with the current dropCount.
    stat = new StatSettingsBuilder()
        .withControlConfig(configId)
        .withDropCount(0)
        .build();
  }

  /**
   * Returns null when sampling drops the log or when the payload is over MAX_LOG_SIZE. Otherwise
   * returns the store's future for the add. An oversized record is still queued on its channel.
   */
  @Nullable
  public final Future<?> addLog(MessageNano message, Channel channel, String customType) {
    /*
     * Check for local drop policy.
     */
    ControlAction controlAction = controlPolicy.resolve(message);
    /* local drop?  */
    if (!(controlAction instanceof DefaultControlAction) && !(random.nextFloat() < controlAction.getSampleRatio())) {
      // DefaultControlAction is never sampled. Any other action keeps a log only when nextFloat()
      // in [0, 1) is below the ratio: 0.3 keeps about 30%, 1.0 or more keeps all, and 0 or less
      // keeps none.
      new StringBuilder("Drop a log, ratio : ").append(controlAction.getSampleRatio());
      dropCount++;
      return null;
    }

    // Sequence ids are taken only after the sampling check, so dropped logs consume none.
    LogRecord logRecord = buildRecord(message, channel, customType);
    /* Check log size and add to database */
    long size = logRecord.payload().length;
    Future<?> future = null;
    // 900 * 1024 = 921,600 bytes. A payload of exactly that size is still stored.
    if (size <= MAX_LOG_SIZE) {
      future = database.execute(new DBAction(logRecord, DBAction.Type.Add));
    } else {
      new StringBuilder("Single log size too large: ").append(size).append(" > 500 KB. Not adding to database.");
      reporter.log("log_size_too_large", logRecord.seqId() + ", " + logRecord.customType() + ", " + logRecord.customSeqId() + ", "
          + logRecord.payload().length);
    }

    LogChannel logChannel = channels.get(channel);
    // The pending add and the isDone check share the channel lock, so a new flush is scheduled
    // only when the previous scheduled one has completed.
    synchronized (logChannel.lock) {
      logChannel.pending.add(logRecord);
      if (logChannel.scheduledFuture.isDone()) {
        logChannel.scheduleFlush(logChannel.nextIntervalMs);
      }
    }

    return future;
  }

  /**
   * Asks every channel for an immediate flush. A pending flush with no delay left, or one that
   * cannot be cancelled, is left to run and nothing new is scheduled here.
   */
  private void flushChannels() {
    for (LogChannel channel : channels.values()) {
      synchronized (channel.lock) {
        if (channel.scheduledFuture.isDone()) {
          channel.scheduleFlush(0);
        } else {
          long delay = channel.scheduledFuture.getDelay(TimeUnit.MILLISECONDS);
          if (delay > 0 && channel.scheduledFuture.cancel(false)) {
            channel.scheduleFlush(0);
          }
        }
      }
    }
  }

  /**
   * Combines the settings with the current drop count, the sequence snapshot and counters, and the
   * static upload counts shared by all channels.
   */
  public VaderStat buildStat() {
    StatSettings settings = stat.toBuilder()
        .withDropCount(dropCount)
        .build();

    StatSnapshot snapshot = seqProvider.buildSnapshot();
    StatCounters counters = seqProvider.counters;

    StatWindow window = new StatWindow(SamplingDefaults.uploadSuccessCount, SamplingDefaults.uploadFailCount);
    return VaderStat.create(settings, snapshot, counters, window);
  }

  /**
   * Later submits resolve against the new config id.
   */
  private void resetControlPolicy(String configId) {
    this.controlPolicy = new RuleBasedResolver(configId, reporter);
  }

  /**
   * Sequence ids come from seqProvider per channel and custom type. The timestamp is wall-clock
   * time at build.
   */
  private LogRecord buildRecord(MessageNano message, Channel channel, String customType) {
    RecordSeq seq = seqProvider.nextSeq(channel, customType);
    return new LogRecord(seq.seqId(), channel, seq.channelSeqId(), customType,
        seq.customSeqId(), System.currentTimeMillis(), MessageNano.toByteArray(message));
  }
}
