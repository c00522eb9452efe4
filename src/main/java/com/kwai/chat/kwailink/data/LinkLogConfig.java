/*
 * Log settings with defaults. The folder is fixed at construction, and only the level, keep period
 * and three enable switches can be changed. Block count, block size, flush thresholds and
 * extension always keep their defaults.
 */
package com.kwai.chat.kwailink.data;

import java.io.File;

/**
 * Settings of the link log: folder, level mask, file blocks, flushing and which tracers run.
 */
public class LinkLogConfig {
    private final File logFileRootFolder;
    /**
     * 63 has its six low bits set (binary 111111).
     */
    private int logLevel = 63;
    /**
     * 3 × 24 × 3600 × 1000 = 259,200,000 ms; the L makes the product a long.
     */
    private long fileKeepPeriod = 3 * 24 * 3600 * 1000L;
    private boolean enableLinkLog = true;
    private boolean enableFileTracer = true;
    private boolean enableLogcatTracer = true;
    /**
     * With the defaults, 36 blocks of 1,048,576 bytes each.
     */
    private int maxFileBlockCount = 36;
    private int fileBlockSize = 1024 * 1024;
    /**
     * Defaults of 16,384 bytes and 15,000 ms.
     */
    private int flushBuffSize = 16 * 1024;
    private long flushTimeThreshold = 15 * 1000L;
    private String fileExt = ".s.log";

    public LinkLogConfig(File logFileRootFolder) {
        this.logFileRootFolder = logFileRootFolder;
    }

    public File getLogFileRootFolder() { return logFileRootFolder; }
    public int getLogLevel() { return logLevel; }
    public void setLogLevel(int logLevel) { this.logLevel = logLevel; }
    public long getFileKeepPeriod() { return fileKeepPeriod; }
    public void setFileKeepPeriod(long fileKeepPeriod) { this.fileKeepPeriod = fileKeepPeriod; }
    public boolean isEnableLinkLog() { return enableLinkLog; }
    public void setEnableLinkLog(boolean enableLinkLog) { this.enableLinkLog = enableLinkLog; }
    public boolean isEnableFileTracer() { return enableFileTracer; }
    public void setEnableFileTracer(boolean enableFileTracer) { this.enableFileTracer = enableFileTracer; }
    public boolean isEnableLogcatTracer() { return enableLogcatTracer; }
    public void setEnableLogcatTracer(boolean enableLogcatTracer) { this.enableLogcatTracer = enableLogcatTracer; }
    public int getMaxFileBlockCount() { return maxFileBlockCount; }
    public int getFileBlockSize() { return fileBlockSize; }
    public int getFlushBuffSize() { return flushBuffSize; }
    public long getFlushTimeThreshold() { return flushTimeThreshold; }
    public String getFileExt() { return fileExt; }
}
