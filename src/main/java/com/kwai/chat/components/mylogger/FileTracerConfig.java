/*
 * Immutable value object holding the settings a FileTracer is built from: the constructor takes
 * all nine values in a fixed order, and the getters hand them back unchanged, so nothing changes
 * once the object exists.
 */
package com.kwai.chat.components.mylogger;

import java.io.File;

/**
 * Where and how a FileTracer writes: folder, block count and size, buffer size, thread name,
 * flush interval, priority, file extension and how long files are kept.
 */
public class FileTracerConfig {
    private final File rootFolder;
    private final int maxBlockCount;
    private final int blockSize;
    private final int bufferSize;
    private final String name;
    private final long flushInterval;
    private final int priority;
    private final String fileExt;
    private final long keepPeriod;

    /**
     * Arguments are stored as given, with no checks, so a null folder or a zero or negative size
     * is passed on as it is. Callers pass them by position, so swapping two int or two long
     * arguments still compiles but mixes the settings up.
     */
    public FileTracerConfig(File rootFolder, int maxBlockCount, int blockSize, int bufferSize, String name,
                            long flushInterval, int priority, String fileExt, long keepPeriod) {
        this.rootFolder = rootFolder;
        this.maxBlockCount = maxBlockCount;
        this.blockSize = blockSize;
        this.bufferSize = bufferSize;
        this.name = name;
        this.flushInterval = flushInterval;
        this.priority = priority;
        this.fileExt = fileExt;
        this.keepPeriod = keepPeriod;
    }

    public File getRootFolder() { return rootFolder; }
    public int getMaxBlockCount() { return maxBlockCount; }
    public int getBlockSize() { return blockSize; }
    public int getBufferSize() { return bufferSize; }
    public String getName() { return name; }
    public long getFlushInterval() { return flushInterval; }
    public int getPriority() { return priority; }
    public String getFileExt() { return fileExt; }
    public long getKeepPeriod() { return keepPeriod; }
}
