/*
 * Mutable settings read by MyLog.init. The folder and tag are fixed by the constructor; the rest
 * start at defaults and can be changed by setters, which take effect only if called before init
 * reads them.
 */
package com.kwai.chat.components.mylogger;

import java.io.File;

/**
 * Settings of MyLog: log folder, tag, level mask and the file blocks.
 */
public class MyLogConfig {
    private final File logFileRootFolder;
    private final String tag;
    /**
     * Two days in milliseconds: 2*24*3600*1000 = 172,800,000.
     */
    private long fileKeepPeriod = 2 * 24 * 3600 * 1000L;
    /**
     * 1024*1024 = 1,048,576.
     */
    private int fileBlockSize = 1024 * 1024;
    private int maxFileBlockCount = 2;
    /**
     * ALL (63) has every level bit set, so by default no level is filtered.
     */
    private int logLevel = TraceLevel.ALL;

    public MyLogConfig(File logFileRootFolder, String tag) {
        this.logFileRootFolder = logFileRootFolder;
        this.tag = tag;
    }

    public File getLogFileRootFolder() { return logFileRootFolder; }
    public String getTag() { return tag; }
    public long getFileKeepPeriod() { return fileKeepPeriod; }
    public void setFileKeepPeriod(long fileKeepPeriod) { this.fileKeepPeriod = fileKeepPeriod; }
    public int getFileBlockSize() { return fileBlockSize; }
    public void setFileBlockSize(int fileBlockSize) { this.fileBlockSize = fileBlockSize; }
    public int getMaxFileBlockCount() { return maxFileBlockCount; }
    public void setMaxFileBlockCount(int maxFileBlockCount) { this.maxFileBlockCount = maxFileBlockCount; }
    public int getLogLevel() { return logLevel; }
    public void setLogLevel(int logLevel) { this.logLevel = logLevel; }
}
