package com.kwai.chat.components.mylogger;

import android.os.Handler;
import android.os.HandlerThread;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes trace lines into a file under the config's folder ("yyyyMMdd.N" + extension), starting
 * a new block when one reaches the block size. Lines are buffered up to the buffer size, and
 * what is buffered is written every flush interval on the config's thread.
 */
public class FileTracer extends Tracer {

    private final FileTracerConfig config;
    private final StringBuilder buffer = new StringBuilder();
    private Writer writer;
    private File currentFile;
    private boolean quit;
    private final Handler handler;
    private final Runnable flushTask = new Runnable() {
        @Override
        public void run() {
            flush();
            handler.postDelayed(this, config.getFlushInterval());
        }
    };

    public FileTracer(FileTracerConfig config) {
        this.config = config;
        HandlerThread thread = new HandlerThread(config.getName(), config.getPriority());
        thread.start();
        handler = new Handler(thread.getLooper());
        handler.postDelayed(flushTask, config.getFlushInterval());
    }

    @Override
    protected void doTrace(String traceInfo) {
        append(traceInfo);
    }

    @Override
    protected void doTrace(int level, String processName, int pid, long tid, String module, String info,
                           Throwable throwable) {
        StringBuilder sb = new StringBuilder();
        sb.append(new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(tid)))
                .append(' ').append(level).append(' ').append(processName).append('(').append(pid).append(") [")
                .append(module).append("] ").append(info);
        if (throwable != null) {
            sb.append('\n').append(android.util.Log.getStackTraceString(throwable));
        }
        append(sb.toString());
    }

    private synchronized void append(String line) {
        if (quit) {
            return;
        }
        buffer.append(line).append('\n');
        if (buffer.length() >= config.getBufferSize()) {
            flush();
        }
    }

    public synchronized void flush() {
        if (buffer.length() == 0) {
            return;
        }
        try {
            Writer w = getWriter();
            if (w != null) {
                w.write(buffer.toString());
                w.flush();
            }
        } catch (IOException e) {
            closeWriter();
        }
        buffer.setLength(0);
    }

    public synchronized void quit() {
        flush();
        closeWriter();
        quit = true;
        handler.getLooper().quit();
    }

    private Writer getWriter() throws IOException {
        if (writer != null && currentFile != null && currentFile.length() < config.getBlockSize()) {
            return writer;
        }
        closeWriter();
        File folder = config.getRootFolder();
        if (folder == null || (!folder.exists() && !folder.mkdirs())) {
            return null;
        }
        // trace files older than the keep period are deleted
        File[] oldFiles = folder.listFiles();
        if (oldFiles != null && config.getKeepPeriod() > 0) {
            for (File oldFile : oldFiles) {
                if (oldFile.getName().endsWith(config.getFileExt())
                        && System.currentTimeMillis() - oldFile.lastModified() > config.getKeepPeriod()) {
                    oldFile.delete();
                }
            }
        }
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        int index = 0;
        File file = new File(folder, day + "." + index + config.getFileExt());
        while (file.exists() && file.length() >= config.getBlockSize() && index < config.getMaxBlockCount() - 1) {
            index++;
            file = new File(folder, day + "." + index + config.getFileExt());
        }
        boolean full = file.exists() && file.length() >= config.getBlockSize();
        currentFile = file;
        writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file, !full), Charset.forName("UTF-8")));
        return writer;
    }

    private void closeWriter() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException ignored) {
            }
            writer = null;
        }
    }
}
