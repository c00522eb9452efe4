/*
 * Sends log entries to two outputs, a logcat tracer and a file tracer, each switched by the link
 * log config and on by default when no config is set. trace reads the time and thread once,
 * extends the tag, writes to logcat and then to the file. When the file write throws, the entry
 * goes to a static cache shared by all instances, and that cache is handed the file tracer before
 * each later file write. The file tracer's config is built once, on first request, from the link
 * log config or from fixed defaults.
 */
package com.kwai.chat.kwailink.debug.trace;

import com.kwai.chat.components.mylogger.FileTracer;
import com.kwai.chat.components.mylogger.FileTracerConfig;
import com.kwai.chat.components.mylogger.LogcatTracer;
import com.kwai.chat.components.mylogger.TraceLevel;
import com.kwai.chat.kwailink.base.KwaiLinkGlobal;
import com.kwai.chat.kwailink.data.LinkLogConfig;

import java.io.File;

public class KwaiLinkTracer implements TraceLevel {
  /**
   * Static, so one cache serves every tracer instance.
   */
  private static final TraceItemDataMemCache TRACE_ITEM_CACHE = new TraceItemDataMemCache(10);

  private FileTracerConfig serviceConfig;

  public FileTracer fileTracer;

  public LogcatTracer logcatTracer;

  /**
   * Built once and kept, so config changes made after the first call do not reach it.
   */
  public FileTracerConfig getServiceConfig() {
    if (null == serviceConfig) {
      LinkLogConfig linkCfg = KwaiLinkGlobal.getLinkLogConfig();
      if (linkCfg != null) {
        int totalBlockCount = linkCfg.getMaxFileBlockCount();
        serviceConfig =
            new FileTracerConfig(
                getLogFilePath(),
                totalBlockCount,
                linkCfg.getFileBlockSize(),
                linkCfg.getFlushBuffSize(),
                "KwaiLink.File.Tracer",
                linkCfg.getFlushTimeThreshold(),
                10,
                linkCfg.getFileExt(),
                linkCfg.getFileKeepPeriod());
      } else {
        // Defaults, in the positions the other branch fills from block count, block size, flush
        // buffer size, flush time and keep period: 36 blocks of 1048576 bytes, a 16384-byte
        // buffer, 15000 ms, and 259200000 ms, which is three days.
        serviceConfig =
            new FileTracerConfig(
                getLogFilePath(),
                36,
                1 * 1024 * 1024,
                1024 * 16,
                "KwaiLink.File.Tracer",
                15 * 1000,
                10,
                ".s.log",
                3 * 24 * 3600 * 1000);
      }
    }

    return serviceConfig;
  }

  /**
   * Returns the configured log root folder, or the "kwailink" folder among the app's files when
   * no link log config is set, creating it if it does not exist.
   */
  public File getLogFilePath() {
    LinkLogConfig linkCfg = KwaiLinkGlobal.getLinkLogConfig();
    File logFile = linkCfg != null ? linkCfg.getLogFileRootFolder()
        : new File(KwaiLinkGlobal.getContext().getFilesDir(), "kwailink");
    // Only the config branch can give null here; the fallback always builds a File.
    if (logFile == null) {
      throw new RuntimeException("logFile is null");
    }

    if (!logFile.exists()) {
      logFile.mkdirs();
    }

    return logFile;
  }

  public void stop() {
    if (fileTracer != null) {
      // Flush runs before quit so buffered entries are handed off first.
      fileTracer.flush();
      fileTracer.quit();
    }
  }

  public void flush() {
    if (fileTracer != null) {
      fileTracer.flush();
    }
  }

  /**
   * Writes a log entry to logcat and to the log file; entries that fail to reach the file are cached.
   */
  public void trace(int level, String tag, String msg, Throwable throwable) {
    if (!isEnableLinkLog()) {
      return;
    }

    // Time and thread are read once so the logcat and file copies of an entry carry the same
    // values; the thread id is narrowed to int.
    long time = System.currentTimeMillis();
    String threadName = Thread.currentThread().getName();
    int tid = (int) Thread.currentThread().getId();

    // LogcatTracer
    if (isLogcatTracerEnabled()) {
      try {
        // The right side is evaluated before the assignment, so an exception from the app info
        // lookup leaves tag unchanged and skips logcat. Example: tag "Conn" with app "Foo" becomes
        // "Conn(KwaiLinkSDK)(Foo)". The changed tag also goes to the file, so file entries carry
        // the suffix only when this step ran and succeeded.
        tag += "(KwaiLinkSDK)(" + KwaiLinkGlobal.getClientAppInfo().getAppName() + ")";

        try {
          if (logcatTracer != null) {
            logcatTracer.trace(level, threadName, tid, time, tag, msg, throwable);
          }
        } catch (Throwable ex) {
          // ignore
        }
      } catch (Throwable ex) {
        // app name unavailable: skip logcat output
      }
    }

    if (isFileTracerEnabled() && fileTracer != null) {
      // FileTracer
      TRACE_ITEM_CACHE.traceAllCacheData(fileTracer);

      try {
        fileTracer.trace(level, threadName, tid, time, tag, msg, throwable);
      } catch (Throwable ex) {
        // A failed write stores the full entry, with the same time and thread, in the shared cache
        // instead of dropping it.
        TRACE_ITEM_CACHE.add(level, tag, msg, throwable, threadName, tid, time);
      }
    }
  }

  /**
   * Each of the three switches reads the config on every call and returns true when no config is
   * set.
   */
  public final boolean isEnableLinkLog() {
    LinkLogConfig linkCfg = KwaiLinkGlobal.getLinkLogConfig();
    if (linkCfg != null) {
      return linkCfg.isEnableLinkLog();
    }
    return true;
  }

  public final boolean isFileTracerEnabled() {
    LinkLogConfig linkCfg = KwaiLinkGlobal.getLinkLogConfig();
    if (linkCfg != null) {
      return linkCfg.isEnableFileTracer();
    }
    return true;
  }

  public final boolean isLogcatTracerEnabled() {
    LinkLogConfig linkCfg = KwaiLinkGlobal.getLinkLogConfig();
    if (linkCfg != null) {
      return linkCfg.isEnableLogcatTracer();
    }
    return true;
  }
}
