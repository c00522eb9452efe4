/*
 * Downloads and unpacks the type-3 emotion packages that EmotionManager lists, each into the
 * message_emotion_resource folder under a subfolder named by the package id. A package counts as
 * downloaded when that subfolder exists and holds files. Otherwise downloadPackage fetches its zip
 * with FileDownloader from the first CDN URL; on completion the zip is unzipped on
 * EmotionExecutor, and on failure tryNextUrl moves to the next URL. Packages that end up ready are
 * added to readyIds and passed to onComplete, while onError comes only after the last URL fails. A
 * single listener serves all packages and is replaced by initAllEmotions or registerListener.
 */
package com.kwai.emotion.core;

import android.Manifest;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresPermission;
import android.support.annotation.RestrictTo;
import android.text.TextUtils;

import com.kwai.emotion.EmotionManager;
import com.kwai.emotion.OnEmotionDownloadListener;
import com.kwai.emotion.executor.EmotionExecutor;
import com.kwai.emotion.data.CDNUrl;
import com.kwai.emotion.data.EmotionPackage;
import com.kwai.emotion.util.CollectionUtils;
import com.kwai.emotion.util.FileUtils;
import com.google.common.base.Joiner;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ThirdEmotionManager {
    private static final ThirdEmotionManager instance = new ThirdEmotionManager();

    public static ThirdEmotionManager getInstance() {
        return instance;
    }

    private ThirdEmotionManager() {
    }

    private OnEmotionDownloadListener listener;
    private static final String TAG = "ThirdEmotionManager";
    /**
     * Ids of packages whose files are in place; thirdEmotionReady reads it, and initAllEmotions
     * clears it so it is rebuilt on each run.
     */
    private final Set<String> readyIds = Collections.synchronizedSet(new HashSet<String>());
    private List<EmotionPackage> packages;

    /**
     * Packages already on disk are reported synchronously during the loop, while others report
     * later from download callbacks. The listener is replaced only when the type-3 list is
     * non-empty.
     */
    public final void initAllEmotions(final OnEmotionDownloadListener listener) {
        readyIds.clear();
        packages = EmotionManager.getInstance().getEmotionPackagesByType(3);
        if (packages != null && !packages.isEmpty()) {
            this.listener = listener;
            for (EmotionPackage emotionPackage : packages) {
                if (emotionPackage == null) {
                    continue;
                }
                if (isDownloaded(emotionPackage)) {
                    readyIds.add(emotionPackage.getMId());
                    if (this.listener != null) {
                        this.listener.onComplete(emotionPackage);
                    }
                } else {
                    if (emotionPackage.getMPackageDownloadUrl() != null && emotionPackage.getMPackageDownloadUrl().size() > 0) {
                        downloadPackage(emotionPackage, emotionPackage.getMPackageDownloadUrl().get(0));
                    }
                }
            }
        }
    }

    public final void registerListener(OnEmotionDownloadListener listener) {
        this.listener = listener;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public final boolean thirdEmotionReady() {
        // Compares counts, not ids, against a freshly fetched list. Example: with 2 listed
        // packages, 2 ready ids give true and 1 gives false.
        return readyIds.size() >= EmotionManager.getInstance().getEmotionPackagesByType(3).size();
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public final boolean thirdEmotionReady(String id) {
        return readyIds.contains(id);
    }

    /**
     * 用户下载单个表情包
     */
    @RequiresPermission(allOf = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    public final void downEmotionPackage(EmotionPackage emotionPackage) {
        if (emotionPackage == null) {
            return;
        }
        if (isDownloaded(emotionPackage)) {
            if (listener != null) {
                listener.onComplete(emotionPackage);
            }
        } else {
            if (emotionPackage.getMPackageDownloadUrl() != null && emotionPackage.getMPackageDownloadUrl().size() > 0) {
                downloadPackage(emotionPackage, emotionPackage.getMPackageDownloadUrl().get(0));
            }
        }
    }

    /**
     * A null package counts as downloaded, so callers never try to fetch it.
     */
    private static boolean isDownloaded(EmotionPackage emotionPackage) {
        if (emotionPackage != null) {
            File cacheFile = new File(EmotionManager.getAbsolutePath() + File.separator + "message_emotion_resource" + File.separator + emotionPackage.getMId());
            return cacheFile.exists() && !CollectionUtils.isEmpty(cacheFile.listFiles());
        }
        return true;
    }

    /**
     * Holds the start time of the latest attempt per package id, so a retry with the next URL
     * restarts the cost measurement. A missing entry unboxes null and throws; the surrounding try
     * turns that into a cost of 0.
     */
    private final Map<String, Long> startTimes = Collections.synchronizedMap(new HashMap<String, Long>());

    private void downloadPackage(@NonNull final EmotionPackage emotionPackage, @NonNull final CDNUrl cdnUrl) {
        if (cdnUrl == null || TextUtils.isEmpty(cdnUrl.getUrl())) {
            return;
        }
        // One-element arrays let the anonymous listener update values captured from this method;
        // they keep the last progress report for reportDownload.
        final long[] downloadSize = {0L};
        final long[] expectSize = {0L};

        startTimes.put(emotionPackage.getMId(), SystemClock.elapsedRealtime());
        FileDownloadListener downloadListener = new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                downloadSize[0] = soFarBytes;
                expectSize[0] = totalBytes;
            }

            @Override
            public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                long cost = 0;
                try {
                    cost = SystemClock.elapsedRealtime() - startTimes.get(emotionPackage.getMId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                reportDownload(2, downloadSize[0], expectSize[0], cdnUrl, false, cost, null);
            }

            @Override
            public void completed(final BaseDownloadTask task) {
                long cost = 0;
                try {
                    cost = SystemClock.elapsedRealtime() - startTimes.get(emotionPackage.getMId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Unzipping runs on EmotionExecutor rather than in the download callback, so
                // reportDownload below is sent before the unzip result is known.
                EmotionExecutor.submit(new Runnable() {
                    @Override
                    public void run() {
                        // A zip that fails to extract is treated like a failed download: the next
                        // URL is tried, and onError is sent only when none remains.
                        if (!unzip(new File(task.getTargetFilePath()))) {
                            if (!tryNextUrl(emotionPackage, cdnUrl) && listener != null && task.getTag() instanceof EmotionPackage) {
                                listener.onError((EmotionPackage) task.getTag(), new IOException("unzip Resource faild!"));
                            }
                        } else {
                            if (task.getTag() instanceof EmotionPackage) {
                                readyIds.add(((EmotionPackage) task.getTag()).mId);
                                if (listener != null) {
                                    listener.onComplete((EmotionPackage) task.getTag());
                                }
                            }

                        }
                    }
                });
                reportDownload(1, downloadSize[0], expectSize[0], cdnUrl, false, cost, null);
            }

            @Override
            public void error(BaseDownloadTask task, Throwable e) {
                long cost = 0;
                try {
                    cost = SystemClock.elapsedRealtime() - startTimes.get(emotionPackage.getMId());
                } catch (Exception startTimeError) {
                    startTimeError.printStackTrace();
                }
                // tryNextUrl has already started the next download when it returns true, so
                // onError is reported only when there is no further URL.
                boolean isLastCDNUrl = !tryNextUrl(emotionPackage, cdnUrl);
                if (isLastCDNUrl && listener != null && task.getTag() instanceof EmotionPackage) {
                    listener.onError((EmotionPackage) task.getTag(), e);
                }
                // The first argument encodes the outcome: 1 for completed, 2 for paused and 3 for
                // error.
                reportDownload(3, downloadSize[0], expectSize[0], cdnUrl, isLastCDNUrl, cost, e);
            }

            @Override
            protected void warn(BaseDownloadTask task) {

            }
        };
        // The guard checks the package's first URL, but the download uses the cdnUrl passed in,
        // which may be a later one on a retry.
        if (emotionPackage.getMPackageDownloadUrl() != null && !emotionPackage.getMPackageDownloadUrl().isEmpty()) {
            if (emotionPackage.getMPackageDownloadUrl().get(0) != null) {
                // The package is set as the task tag so that completed and error can tell which
                // package the callback belongs to.
                FileDownloader.getImpl().create(cdnUrl.getUrl()).setTag(emotionPackage).setListener(downloadListener).start();
            }
        }

    }

    /**
     * Finds the failed URL by reference identity and starts the one after it. Example: with URLs
     * [A, B, C], failing B starts C and returns true, while failing C, or a URL not in the list,
     * returns false.
     */
    private boolean tryNextUrl(EmotionPackage emotionPackage, CDNUrl cdnUrl) {
        boolean triedNext = false;
        List<CDNUrl> cdnUrls = emotionPackage.getMPackageDownloadUrl();
        for (int i = 0; i < cdnUrls.size(); i++) {
            if (cdnUrl == cdnUrls.get(i)) {
                if (i < cdnUrls.size() - 1) {
                    triedNext = true;
                    downloadPackage(emotionPackage, cdnUrls.get(i + 1));
                    break;
                }
            }
        }
        return triedNext;
    }

    /**
     * Collects the outcome, sizes, URL, whether this was the last URL, cost and error message into
     * a map, then joins them as key=value pairs separated by &.
     */
    private static void reportDownload(int finished, long downloadSize, long expectSize, CDNUrl cdnUrl, boolean lastOne, long cost, @Nullable Throwable e) {
        Map<String, String> params = new HashMap<>();
        params.put("finished", String.valueOf(finished));
        params.put("downloadSize", String.valueOf(downloadSize));
        params.put("url", String.valueOf(cdnUrl));
        params.put("lastUrl", String.valueOf(lastOne));
        params.put("expectSize", String.valueOf(expectSize));
        params.put("cost", String.valueOf(cost));
        params.put("throwable", e != null ? e.getMessage() : "no error");
        Joiner.on("&").withKeyValueSeparator("=").join(params);
    }

    /**
     * Extracts the zip into the message_emotion_resource folder and deletes the zip in finally
     * whether or not extraction worked. It returns true only when unzipFile completes without an
     * IOException.
     */
    private static boolean unzip(File zipFile) {
        if (zipFile == null || !zipFile.exists()) {
            return false;
        }
        boolean result = false;
        try {
            FileUtils.unzipFile(zipFile, EmotionManager.getAbsolutePath() + File.separator + "message_emotion_resource" + File.separator, Charset.defaultCharset());
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            zipFile.delete();
        }
        return result;
    }
}
